/*
 * A JsonElement marker: every instance equals every other and all share one hash code, so
 * instances made with the public constructor act the same as INSTANCE.
 */
package unnamed;

import com.google.gson.JsonElement;

public final class EmptyMarker extends JsonElement {
    public static final EmptyMarker INSTANCE = new EmptyMarker();

    @Deprecated
    public EmptyMarker() {
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof EmptyMarker);
    }

    public int hashCode() {
        return EmptyMarker.class.hashCode();
    }
}
