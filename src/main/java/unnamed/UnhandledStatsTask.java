/*
 * A Runnable that throws an AssertionError when run, with the message's what value added to the
 * text: what 7 gives "Unhandled stats message.7".
 */
package unnamed;

import android.os.Message;

public class UnhandledStatsTask implements Runnable {
    public final StatsTracker.StatsHandler handler;
    public final Message message;

    public UnhandledStatsTask(StatsTracker.StatsHandler statsHandler, Message message) {
        this.handler = statsHandler;
        this.message = message;
    }

    @Override
    public void run() {
        throw new AssertionError("Unhandled stats message." + this.message.what);
    }
}
