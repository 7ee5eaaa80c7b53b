package unnamed;

/**
 * A stream wrapper whose first close is counted on the owner and then
 * completes the pending write; later close calls do nothing.
 */
public class OnceCloseWrapper extends ForwardingDataStream {

	/** The stream owner. */
	public final StreamOwner owner;

	/** The handle whose closed flag is guarded by its owner's lock. */
	public final StreamOwner.Handle ownerState;

	/** Completed once the close was executed. */
	public final StreamStore.PendingWrite closeCallback;

	/** Create a OnceCloseWrapper instance. */
	public OnceCloseWrapper(final StreamOwner.Handle host, final DataStream source, final StreamOwner owner, final StreamStore.PendingWrite cb) {
		super(source);
		this.ownerState = host;
		this.owner = owner;
		this.closeCallback = cb;
	}

	@Override
	public void close() {
		// Locks on the owner so the closed check and counter update happen together across
		// threads.
		synchronized(ownerState.outer) {
			// Returns at once after the first close, so the stream is closed once and the callback
			// completes once.
			if(ownerState.closed) return;
			// increase the count
			ownerState.closed = true;
			ownerState.outer.closeCount++;
		}
		// Closed outside the lock so a slow close does not block the owner's other users.
		super.close();
		closeCallback.complete();
	}
}
