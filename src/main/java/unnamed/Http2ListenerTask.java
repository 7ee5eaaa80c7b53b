/*
 * Runs the connection listener's onStream for one stream as a named task. If the listener throws
 * an IOException, the failure is logged at level 4 with the connection's hostname, and the stream
 * is closed with PROTOCOL_ERROR; any error from that close is ignored.
 */
package unnamed;

import java.io.IOException;

public class Http2ListenerTask extends NamedRunnable {

    public final Http2Connection.ReaderRunnable owner;
    public final Http2Stream stream;

    public Http2ListenerTask(Http2Connection.ReaderRunnable owner, String format, Object[] args, Http2Stream stream){
        super(format, args);
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    public void execute() {
        try {
            owner.connection.listener.onStream(stream);
        } catch (IOException e) {
            Platform.get().log(4, "Http2Connection.Listener failure for "
                    + owner.connection.hostname, e);
            try {
                stream.close(ErrorCode.PROTOCOL_ERROR);
            } catch (IOException ignored) {
            }
        }
    }
}
