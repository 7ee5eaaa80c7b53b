package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity, so each can set its own Toolbar as action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
