/*
 * Declares one transformation that maps a bitmap to a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap apply(Bitmap bitmap);
}
