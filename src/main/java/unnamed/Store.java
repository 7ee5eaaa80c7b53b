/*
 * Declares lookup, read, write, replace and clear operations plus a listener setter.
 */
package unnamed;

import java.io.IOException;

public interface Store {

    BZ lookup(nZ request);

    void write(kZ response) throws IOException;

    void replace(nZ request, nZ response);

    nZ read(kZ request);

    void clear();

    void setListener(CZ listener);
}
