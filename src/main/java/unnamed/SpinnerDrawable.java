/*
 * Draws eight rounded bars evenly around a circle, 45 degrees apart, each turned to its angle and
 * given its own scale and alpha from scales and alphas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SpinnerDrawable extends AnimatedSpinnerView {

	@Override
	public void draw(final Canvas canvas, final Paint paint) {
		// Integer division comes first: a width of 105 gives w = 10 and radius 42 - 10 = 32.
		final float w = getWidth() / 10;
		for(int i = 0; i < 8; i++) {
			final int width = getWidth();
			final int height = getHeight();
			final float radius = getWidth() / 2.5f - w;
			final Point p = circlePoint(width, height, radius, i * (Math.PI / 4));
			canvas.save();
			canvas.translate(p.x, p.y);
			canvas.scale(scales[i], scales[i]);
			canvas.rotate(45 * i);
			paint.setAlpha(alphas[i]);
			canvas.drawRoundRect(new RectF(-w, -w / 1.5f, w * 1.5f, w / 1.5f), 5f, 5f, paint);
			canvas.restore();
		}
	}
}
