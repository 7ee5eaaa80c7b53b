package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * What the image loading code needs from a target view: its size, scale type, wrapped View and
 * id, whether it was collected, and setters that report whether an image was set.
 */
public interface ItemView {
    ViewScaleType getScaleType();

    View getWrappedView();

    int getId();

    int getHeight();

    int getWidth();

    boolean setImageDrawable(Drawable drawable);

    boolean setImageBitmap(Bitmap bitmap);

    boolean isCollected();
}
