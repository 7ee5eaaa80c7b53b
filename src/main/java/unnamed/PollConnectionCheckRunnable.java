/*
 * Asks SplashScreenActivity to refresh the connection state of the holder's activity; any
 * exception is logged under the splash screen's tag and swallowed so run returns normally.
 */
package unnamed;

import com.ixmefen.activity.SplashScreenActivity;

public class PollConnectionCheckRunnable implements Runnable {
    public final NetworkPollTask holder;

    public PollConnectionCheckRunnable(NetworkPollTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            SplashScreenActivity.refreshConnectionState(holder.activity);
        }catch(Exception e)
        {
            ErrorLogger.log(SplashScreenActivity.getLogTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

    }
}
