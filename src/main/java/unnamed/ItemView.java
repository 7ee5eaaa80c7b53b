package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What the image loading code needs from a target item: its View, identity, state, and which
 * images it accepts.
 */
public interface ItemView {
    ViewInfo getInfo();

    View getView();

    int getId();

    int getIndex();

    int getState();

    boolean isDrawableAccepted(Drawable drawable);

    boolean isBitmapAccepted(Bitmap bitmap);

    boolean isEnabled();
}
