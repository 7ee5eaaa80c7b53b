package unnamed;

import android.util.Log;

/**
 * Crash and breadcrumb logger: a tag is logged before each reported exception, all through
 * android.util.Log so the app's log (see MainActivity) shows them.
 */
public class ErrorLogger {
    public static final String TAG = "ErrorLogger";

    public static void log(String tag) {
        // String.valueOf turns a null tag into "null", so Log.e never gets a null message.
        Log.e(TAG, String.valueOf(tag));
    }

    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    /**
     * Same output as log(Throwable).
     */
    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logMessage(String message) {
        // Same as log(String).
        log(message);
    }
}
