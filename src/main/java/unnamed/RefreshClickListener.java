/*
 * Forwards a tap on the retry view to the splash activity's retryConnection, and holds that
 * activity for as long as the view keeps this listener.
 */
package unnamed;

import android.view.View;

import com.ixmefen.activity.SplashScreenActivity;

/**
 * Retry button of the splash screen's no-network view.
 */
public class RefreshClickListener implements View.OnClickListener {
    public final SplashScreenActivity activity;

    public RefreshClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryConnection();
    }
}
