package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that runs the activity's back action, as the system back key would.
 */
public class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
