/*
 * Chooses decode sample sizes and scale factors for images bound for views, keeping the sample
 * size within a per-side limit read once from OpenGL. calculateSampleSize picks a factor from
 * target size and scale type, then hands it to findSampleSize, which raises it until the image
 * fits that limit.
 */
package unnamed;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {
	/**
	 * Set once by the static block; findSampleSize and getMaxSampleSize divide by its sides.
	 */
	public static ImageSize maxSize;

	static {
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// Taking the larger of the GL texture limit and 2048 keeps the bound at least 2048 px per
		// side even if the query gives a smaller or zero value.
		int maxBitmapSize = Math.max(maxTextureSize[0], 2048);
		maxSize = new ImageSize(maxBitmapSize, maxBitmapSize);
	}

	public static int calculateSampleSize(ImageSize sourceSize,
										  ImageSize targetSize, ViewScaleType scaleType,
										  boolean powerOf2Scale) {
		final int srcWidth = sourceSize.getWidth();
		final int srcHeight = sourceSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();
		int scale = 1;
		switch (scaleType) {
		// FIT_INSIDE keeps shrinking until both halved sides fit; e.g. source 4000x3000 and target
		// 500x500 give halves 2000x1500, doubling to scale 4 (500x375), while the non-power-of-2
		// branch gives max(8, 6) = 8.
		case FIT_INSIDE:
			if (powerOf2Scale) {
				final int halfWidth = srcWidth / 2;
				final int halfHeight = srcHeight / 2;
				while ((halfWidth / scale) > targetWidth
						|| (halfHeight / scale) > targetHeight) {
					scale *= 2;
				}
			} else {
				// Target sides must be non-zero here, or the integer division throws.
				scale = Math.max(srcWidth / targetWidth, srcHeight
						/ targetHeight);
			}
			break;
		// CROP stops once either side fits, so the image still covers the target; the same
		// 4000x3000 into 500x500 gives 4 by doubling and min(8, 6) = 6 by division.
		case CROP:
			if (powerOf2Scale) {
				final int halfWidth = srcWidth / 2;
				final int halfHeight = srcHeight / 2;
				while ((halfWidth / scale) > targetWidth
						&& (halfHeight / scale) > targetHeight) {
					scale *= 2;
				}
			} else {
				scale = Math.min(srcWidth / targetWidth, srcHeight
						/ targetHeight);
			}
			break;
		default:
			break;
		}

		if (scale < 1) {
			scale = 1;
		}
		scale = findSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);
		return scale;
	}

	public static int findSampleSize(int srcWidth, int srcHeight, int scale,
			boolean powerOf2Scale) {
		final int maxWidth = maxSize.getWidth();
		final int maxHeight = maxSize.getHeight();

		while ((srcWidth / scale) > maxWidth || (srcHeight / scale) > maxHeight) {
			if (powerOf2Scale) {
				scale *= 2;
			} else {
				scale++;
			}
		}
		return scale;
	}

	public static int getMaxSampleSize(ImageSize sourceSize) {
		final int srcWidth = sourceSize.getWidth();
		final int srcHeight = sourceSize.getHeight();
		final int maxWidth = maxSize.getWidth();
		final int maxHeight = maxSize.getHeight();
		final int widthScale = (int) Math.ceil((float) srcWidth / maxWidth);
		final int heightScale = (int) Math.ceil((float) srcHeight / maxHeight);
		return Math.max(widthScale, heightScale);
	}

	public static float calculateScale(ImageSize sourceSize,
			ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scale) {
		final int srcWidth = sourceSize.getWidth();
		final int srcHeight = sourceSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();
		final float widthScale = (float) srcWidth / targetWidth;
		final float heightScale = (float) srcHeight / targetHeight;
		// keep the source aspect ratio on the side the scale type leaves free
		if ((scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
				|| (scaleType == ViewScaleType.CROP && widthScale < heightScale)) {
			targetHeight = (int) (srcHeight / widthScale);
		} else {
			targetWidth = (int) (srcWidth / heightScale);
		}
		float scale = 1;
		// E.g. source 1000x500 into 200x200: FIT_INSIDE sets the target to 200x100 and returns
		// 0.2, CROP sets it to 400x200 and returns 0.4; without power-of-2 a target not smaller on
		// both sides returns 1.
		if ((!powerOf2Scale && targetWidth < srcWidth && targetHeight < srcHeight)
				|| (powerOf2Scale && targetWidth != srcWidth && targetHeight != srcHeight)) {
			scale = (float) targetWidth / srcWidth;
		}
		return scale;
	}

    public static ImageSize resolveTargetSize(ImageAware imageView, ImageSize targetImageSize) {
        int width = imageView.getWidth();
        if (width <= 0) width = targetImageSize.getWidth();

        int height = imageView.getHeight();
        if (height <= 0) height = targetImageSize.getHeight();
        return new ImageSize(width, height);
    }
}
