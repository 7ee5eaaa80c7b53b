package unnamed;

import java.io.IOException;

/**
 * A {@link Zaa} that closes the given {@link GZ.c} before closing itself.
 */
public class ClosingStream extends Zaa {

    public final HY.b source;
    public final GZ.c closer;

    public ClosingStream(HY.b source, oba next, GZ.c closer) {
        super(next);
        this.source = source;
        this.closer = closer;
    }

    /**
     * The closer is closed first. If that throws, this stream's own close is skipped.
     */
    @Override
    public void close() throws IOException {
        closer.close();
        super.close();
    }
}
