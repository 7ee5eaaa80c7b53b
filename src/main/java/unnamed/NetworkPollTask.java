package unnamed;

import android.os.Handler;

import com.ixmefen.activity.SplashScreenActivity;

import java.util.TimerTask;

/**
 * Timer task of the splash screen's 2-second poll: posts a connection check to the UI thread.
 */
public class NetworkPollTask extends TimerTask {
    public final SplashScreenActivity activity;
    public final Handler handler;

    public NetworkPollTask(SplashScreenActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A TimerTask runs on the Timer's own thread. The check is posted so it runs on the
        // handler's thread instead.
        handler.post(new PollConnectionCheckRunnable(this));
    }
}
