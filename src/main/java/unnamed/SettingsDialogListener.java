package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.ixmefen.activity.SplashScreenActivity;

/**
 * Positive button of the splash screen's settings dialog: opens the wireless settings and polls
 * every 2 seconds, so the splash moves on once a network is up.
 */
public class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final SplashScreenActivity activity;

    public SettingsDialogListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        // startActivity returns at once, so polling begins while the settings screen is still in
        // front.
        activity.startPolling();
    }
}
