/*
 * Supplies Clock's time as System.currentTimeMillis, in milliseconds since the Unix epoch.
 */
package unnamed;

public class WallClock implements Clock {
    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
