package unnamed;

import android.view.View;

import com.ixmefen.activity.SplashScreenActivity;

/**
 * "Settings" text of the splash screen's no-network view: asks to open the network settings.
 */
public class SettingTextClickListener implements View.OnClickListener {
    public final SplashScreenActivity activity;

    public SettingTextClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only shows the dialog; this listener keeps no state beyond the activity.
        SplashScreenActivity.showSettingsDialogFor(activity);
    }
}
