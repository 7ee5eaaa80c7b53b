/*
 * Collects bytes in an in-memory buffer and turns them into text using the charset held by the
 * shared stream settings.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class CharsetByteStream extends ByteArrayOutputStream {
    public final StreamSettings config;

    public CharsetByteStream(StreamSettings config, int size) {
        super(size);
        this.config = config;
    }

    // Decodes the buffer with the configured charset, leaving out a trailing carriage return.
    @Override
    public String toString() {
        // For example, buffer bytes "ab\r" with count 3 decode as "ab", and an empty buffer
        // decodes as "".
        int len = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
        try {
            return new String(buf, 0, len, StreamSettings.getCharset(config).name());
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset here is treated as impossible and becomes an AssertionError.
            throw new AssertionError(e);
        }
    }
}
