/*
 * Draws eight dots evenly spaced on a ring, each pulsing in size and opacity with a staggered
 * start so the pulse travels round the ring. createAnimators starts a scale task and an alpha task
 * for every dot and gives each one an update listener holding this view and the dot's index. draw
 * reads the public scales and alphas arrays by that same index each time it paints, so those
 * arrays are the state the animations and the drawing share.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class AnimatedSpinnerView extends AnimatedView {

    /**
     * One entry per dot, indexed like the loop counter in draw; 255 is full opacity and a scale of
     * 1 is full size.
     */
    public int[] alphas = new int[] { 255, 255, 255, 255, 255, 255, 255, 255 };
    public float[] scales = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };

    // The circle is centred at half the given width and height
    public Point circlePoint(int width, int height, float radius, double angle) {
        // width / 2 is integer division, so for an odd width the centre is rounded down by half a
        // pixel.
        double x2 = width / 2 + (radius * Math.cos(angle));
        double y2 = height / 2 + (radius * Math.sin(angle));

        return new Point((float)x2, (float)y2);
    }

    @Override
    public List<Animator> createAnimators() {

        List<Animator> animators = new ArrayList<Animator>();
        // Dot i starts delays[i] milliseconds late, so dot 3 begins its pulse 360 ms after dot 0.
        int[] delays = new int[] {0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i ++) {
            // Each one-second cycle shrinks the dot to 40% and back, while the matching alpha task
            // fades it from 255 to 77 and back.
            Task scaleAnim = Task.ofFloat(new float[] {1, 0.4f, 1});
            scaleAnim.setDuration(1000L);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ScaleUpdateListener(this, i));
            scaleAnim.start();

            Task alphaAnim = Task.ofInt(new int[] {255, 77, 255});
            alphaAnim.setDuration(1000L);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new AlphaUpdateListener(this, i));
            alphaAnim.start();

            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        // Both are integer divisions: a width of 100 gives a dot radius of 10 and a ring radius of
        // 40, so the outer edge of a dot reaches 50, the view's half width.
        float targetRadius = getWidth() / 10;
        float radius = getWidth() / 2 - targetRadius;
        for (int i = 0; i < 8; i ++) {
            canvas.save();

            // The angle step is a quarter of pi (45 degrees), so eight steps go once round the
            // circle.
            Point point = circlePoint(getWidth(), getHeight(), radius, 0.7853981633974483 * i);
            // Translating before scaling makes each dot shrink about its own centre; save and
            // restore keep one dot's transform from carrying over to the next.
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);

            canvas.drawCircle(0, 0, targetRadius, paint);

            canvas.restore();
        }
    }

    final class Point {

        public float x, y;
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
