/*
 * Receives stream window-size updates and pings carrying two ints.
 */
package unnamed;

public interface FlowControlListener {

    void onWindowUpdate(int streamId, int windowSize);

    void onPing(int first, int second);
}
