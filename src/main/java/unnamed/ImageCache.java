/*
 * Key-to-bitmap cache contract: lookup, insert with a boolean outcome, removal that returns the
 * bitmap, clearing, and key listing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;

public interface ImageCache {
    Bitmap get(String key);

    boolean put(String key, Bitmap data);

    void clear();

    Collection<String> keys();

    Bitmap remove(String key);

}
