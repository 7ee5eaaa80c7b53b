/*
 * Runs execute on the current thread after lowering that thread to background priority, which
 * stays lowered afterwards.
 */
package unnamed;

public abstract class PriorityRunnable implements Runnable {
    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        execute();
    }

    public abstract void execute();
}
