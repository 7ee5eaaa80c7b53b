/*
 * Runnable that logs a roll-over attempt and asks the file manager to roll the log file over. If
 * the roll-over reports failure, further roll-overs are cancelled.
 */
package unnamed;

import android.content.Context;

public class LogRollOverTask implements Runnable {

    public final Context context;

    public final LogFileManager fileManager;

    public LogRollOverTask(final Context context, final LogFileManager fileManager) {
        this.context = context;
        this.fileManager = fileManager;
    }

    @Override
    public void run() {
        try {
            Logger.logInfo(context, "Performing time based file roll over.");
            // A false result from rollOver leads to cancelRollOver, so a failed roll-over is not
            // simply retried by this task.
            if (!fileManager.rollOver()) {
                fileManager.cancelRollOver();
            }
        } catch (final Exception e) {
            Logger.logError(context, "Failed to roll over file", e);
        }
    }
}
