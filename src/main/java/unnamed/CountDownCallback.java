/*
 * Waits for a fixed number of successful results. When the last one arrives, it marks the owner's
 * tracker done and passes the owner to the tracker's callback. Any error is forwarded to that
 * callback right away.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public class CountDownCallback implements Callback {
    public final int count;
    public final CountDownLatch latch;
    public final LoadTracker owner;

    public CountDownCallback(LoadTracker owner, int count) {
        this.owner = owner;
        this.count = count;
        this.latch = new CountDownLatch(count);
    }

    // Reports success to the owner's callback once every expected result has arrived.
    @Override
    public void onSuccess(Object value) {
        // Reading the count before counting down means success fires only on the call that takes
        // the latch from 1 to 0. With count 2, the second success fires, a third finds pending
        // false, and a count of 0 never fires.
        boolean pending = this.latch.getCount() > 0;
        this.latch.countDown();
        if (pending && this.latch.getCount() == 0) {
            LoadTracker.getDone(this.owner).set(true);
            LoadTracker.getCallback(this.owner).onSuccess(this.owner);
        }
    }

    @Override
    public void onError(Exception error) {
        LoadTracker.getCallback(this.owner).onError(error);
    }
}
