/*
 * When the bound view is clicked, opens the system app-details settings screen for this app,
 * naming the package with a package: URI built from the activity's own package name.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ixmefen.activity.LoginActivity;

public class AppSettingsClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public AppSettingsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
