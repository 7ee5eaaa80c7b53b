package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws eight rounded bars around a ring, each scaled and faded by its own entry in scales and
 * alphas.
 */
public class SpinnerDrawable extends AnimatedSpinnerView {

	@Override
	public void draw(final Canvas is, final Paint ph) {
		final float w = getWidth() / 10;
		for(int i = 0; i < 8; i++) {
			final int cx = getWidth();
			final int cy = getHeight();
			final float radius = getWidth() / 2.5f - w;
			// Bars sit 45 degrees apart; with width 100, w is 10 and the ring radius is 30.
			final Point p = circlePoint(cx, cy, radius, i * (Math.PI / 4));
			is.save();
			is.translate(p.x, p.y);
			is.scale(scales[i], scales[i]);
			is.rotate(45 * i);
			ph.setAlpha(alphas[i]);
			is.drawRoundRect(new RectF(-w, -w / 1.5f, w * 1.5f, w / 1.5f), 5f, 5f, ph);
			is.restore();
		}
	}
}
