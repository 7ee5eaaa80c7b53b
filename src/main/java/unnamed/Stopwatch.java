/*
 * Times one span with SystemClock.elapsedRealtime and logs it in milliseconds at VERBOSE level. It
 * is active only if the tag was loggable at VERBOSE when the object was built.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

public class Stopwatch {
    public long elapsed;
    public final boolean disabled;
    public final String name;
    public long startTime;
    public final String tag;

    public Stopwatch(String name, String tag) {
        this.name = name;
        this.tag = tag;
        // Level 2 is Log.VERBOSE; the check runs only here, so changing the log level later has no
        // effect on this instance.
        this.disabled = !Log.isLoggable(tag, 2);
    }

    public synchronized void start() {
        if (!this.disabled) {
            this.startTime = SystemClock.elapsedRealtime();
            this.elapsed = 0;
        }
    }

    public synchronized void stop() {
        // A nonzero elapsed means the span was already stopped, so repeated stop calls log once; a
        // span that measured 0 ms can be logged again.
        if (!(this.disabled || this.elapsed != 0)) {
            this.elapsed = SystemClock.elapsedRealtime() - this.startTime;
            logElapsed();
        }
    }

    public final void logElapsed() {
        Log.v(this.tag, this.name + ": " + this.elapsed + "ms");
    }
}
