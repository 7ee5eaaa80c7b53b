/*
 * Base for loaders that turn an ImageRequest into a LoadResult holding either a decoded Bitmap or
 * an ImageSource. Subclasses say which requests they accept and do the loading. The static helpers
 * support a two-pass decode: createBitmapOptions asks for bounds only when the request has a
 * target size, then calculateInSampleSize picks the sample size from the measured dimensions and
 * switches the options to a full decode. Retry behaviour defaults to no retries and no replay
 * unless a subclass overrides it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

public abstract class BitmapRequestHandler {
    public abstract boolean canHandleRequest(ImageRequest request);

    public abstract LoadResult load(ImageRequest request, int networkPolicy) throws IOException;

    public static boolean isJustDecodeBounds(BitmapFactory.Options options) {
        return (options != null && options.inJustDecodeBounds);
    }

    /**
     * Returns null when the request has no target size, no config and purgeable off, so callers
     * must handle null options; isJustDecodeBounds treats null as false.
     */
    public static BitmapFactory.Options createBitmapOptions(ImageRequest data) {
        boolean justBounds = data.hasSize();
        boolean hasConfig;
        if (data.config != null) {
            hasConfig = true;
        } else {
            hasConfig = false;
        }

        if (justBounds || hasConfig || data.purgeable)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            options.inPurgeable = data.purgeable;
            options.inInputShareable = data.purgeable;
            if (hasConfig)
                options.inPreferredConfig = data.config;
            return options;
        }
        return null;
    }

    public static void calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options, ImageRequest data) {
        calculateInSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options, data);
    }

    public static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, ImageRequest data)
    {
        // The sample size is the floored ratio of source to target, or 1 when the image already
        // fits. For a 4000x3000 image and a 1000x1000 target, height gives 3 and width gives 4:
        // centerInside takes the larger, 4, so both sides fit; otherwise the smaller, 3, is used.
        // A zero target side is ignored and the other side alone decides.
        int sampleSize;
        if(height <= reqHeight && width <= reqWidth)
        {
            sampleSize = 1;
        } else
        if(reqHeight == 0)
            sampleSize = (int)Math.floor((float)width / (float)reqWidth);
        else
        if(reqWidth == 0)
            sampleSize = (int)Math.floor((float)height / (float)reqHeight);
        else
        if(data.centerInside)
            sampleSize = Math.max((int)Math.floor((float)height / (float)reqHeight), (int)Math.floor((float)width / (float)reqWidth));
        else
            sampleSize = Math.min((int)Math.floor((float)height / (float)reqHeight), (int)Math.floor((float)width / (float)reqWidth));
        options.inSampleSize = sampleSize;
        // Turned off so the next decode with these options produces pixels instead of just bounds.
        options.inJustDecodeBounds = false;
    }

    public int getRetryCount()
    {
        return 0;
    }

    public boolean shouldRetry(boolean airplaneMode, NetworkInfo info)
    {
        return false;
    }

    public boolean supportsReplay()
    {
        return false;
    }

    public static final class LoadResult
    {

        public final Bitmap bitmap;
        public final ImageDispatcher.LoadSource loadedFrom;
        public final int exifOrientation;
        public final ImageSource source;

        public Bitmap getBitmap()
        {
            return bitmap;
        }

        public LoadResult(Bitmap bitmap, ImageDispatcher.LoadSource loadedFrom)
        {
            this(ImageUtils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        public LoadResult(ImageSource source, ImageDispatcher.LoadSource loadedFrom)
        {
            this(null, ImageUtils.checkNotNull(source, "source == null"), loadedFrom, 0);
        }

        /**
         * The two shorter constructors fill in the missing one of bitmap and source, and use an
         * EXIF orientation of 0.
         */
        public LoadResult(Bitmap bitmap, ImageSource source, ImageDispatcher.LoadSource loadedFrom, int exifOrientation)
        {
            // exactly one of bitmap and source must be given
            if((bitmap != null) == (source != null))
                throw new AssertionError();
            this.bitmap = bitmap;
            this.source = source;
            this.loadedFrom = (ImageDispatcher.LoadSource)ImageUtils.checkNotNull(loadedFrom, "loadedFrom == null");
            this.exifOrientation = exifOrientation;
        }

        public int getExifOrientation()
        {
            return exifOrientation;
        }

        public ImageDispatcher.LoadSource getLoadedFrom()
        {
            return loadedFrom;
        }

        public ImageSource getSource()
        {
            return source;
        }
    }

}
