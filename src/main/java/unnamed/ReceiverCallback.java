package unnamed;

/**
 * A callback that receives a string value.
 */
public interface ReceiverCallback {

    /**
     * Called with the received value.
     */
    public void onReceive(final String id);
}
