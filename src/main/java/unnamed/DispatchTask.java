/*
 * A Runnable that, when run, passes the a field of event to the a method of handler.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final tF handler;

    public final AF event;

    @Override
    public final void run() {
        this.handler.a(this.event.a);
    }

    public DispatchTask(tF handler, AF event) {
        super();
        this.handler = handler;
        this.event = event;
    }
}
