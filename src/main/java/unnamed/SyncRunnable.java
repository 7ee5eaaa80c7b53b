/*
 * Calls the CompletionHolder's listener onComplete while holding the holder's lock, and only if a
 * listener is set.
 */
package unnamed;

public final class SyncRunnable implements Runnable {
    public final CompletionHolder owner;

    public SyncRunnable(CompletionHolder receiver) {
        this.owner = receiver;
    }

    @Override
    public final void run() {
        Object lock = CompletionHolder.getLock(this.owner);
        // The check and the call happen under the same lock, so code that changes the listener
        // under this lock cannot act between them.
        synchronized (lock) {
            if (CompletionHolder.getListener(this.owner) != null) {
                CompletionHolder.getListener(this.owner).onComplete();
            }
        }
    }
}
