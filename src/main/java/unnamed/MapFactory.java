/*
 * a() returns a new empty TreeMap on every call, so callers never share a map.
 */
package unnamed;

import java.util.TreeMap;

public class MapFactory implements TH {
    public final KH delegate;

    @Override
    public Object a() {
        return new TreeMap();
    }

    public MapFactory(KH delegate) {
        super();
        this.delegate = delegate;
    }
}
