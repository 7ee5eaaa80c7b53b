package unnamed;

import com.ixmefen.activity.SplashScreenActivity;

/**
 * Posted to the UI thread by the splash screen's one-shot timer task; checks the connection there.
 */
public class ConnectionCheckRunnable implements Runnable {
    public final SplashScreenActivity activity;

    public ConnectionCheckRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception is logged and swallowed, so a failed check does not crash the UI thread.
        try {
            SplashScreenActivity.refreshConnectionState(activity);
        } catch (Exception e) {
            ErrorLogger.log(SplashScreenActivity.getLogTag());
            ErrorLogger.logException(e);
        }
    }
}
