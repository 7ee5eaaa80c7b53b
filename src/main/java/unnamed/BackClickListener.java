package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar back control that acts like the system back key on the screen it was given.
 */
public class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts exactly like the system back key on the given activity.
        activity.onBackPressed();
    }
}
