/*
 * Draws a looping loading indicator from two pie wedges and a small dot. The wedges share the view
 * centre and swing in opposite directions between 0 and 45 degrees. The dot slides from near the
 * right edge to the centre while fading. createAnimators starts four 650 ms animations, each with
 * an update listener built from this view. draw reads the fields written by the static setters on
 * each frame, so those fields are the only state linking the animations to the drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class RotatingCircleIndicator extends AnimatedView {

    public float centerX;
    public int alpha;

    public float secondArcRotation;
    public float arcRotation;

    /**
     * Static setter that writes the field and returns the same value.
     */
    public static float setCenterX(RotatingCircleIndicator indicator, float centerX) {
        indicator.centerX = centerX;
        return centerX;
    }

    public static int setCircleAlpha(RotatingCircleIndicator indicator, int alpha) {
        indicator.alpha = alpha;
        return alpha;
    }

    public static float setArcRotation(RotatingCircleIndicator indicator, float arcRotation) {
        indicator.arcRotation = arcRotation;
        return arcRotation;
    }

    public static float setSecondArcRotation(RotatingCircleIndicator indicator, float secondArcRotation) {
        indicator.secondArcRotation = secondArcRotation;
        return secondArcRotation;
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> ret = new ArrayList<>();


        // The dot's x runs from width minus width/11 to half the width. For a width of 110 that is
        // 100 down to 55. Values are taken when this method runs, so a later size change is not
        // reflected.
        Task xAnim = Task.ofFloat(new float[]{getWidth() - (getWidth() / 11), getWidth() / 2});
        xAnim.setDuration(650L);
        xAnim.setInterpolator(new LinearInterpolator());
        xAnim.setRepeatCount(-1);
        xAnim.addUpdateListener(new CenterXUpdateListener(this));
        xAnim.start();

        // Alpha fades from fully opaque 255 down to 122 on each cycle.
        Task alphaAnim = Task.ofInt(255, 122);
        alphaAnim.setDuration(650L);
        alphaAnim.setRepeatCount(-1);
        alphaAnim.addUpdateListener(new AlphaUpdateListener(this));
        alphaAnim.start();

        // The first wedge swings to +45 degrees and back while the second swings to -45, so they
        // open and close in opposite directions.
        Task rotationAnim = Task.ofFloat(0f, 45f, 0f);
        rotationAnim.setDuration(650L);
        rotationAnim.setRepeatCount(-1);
        rotationAnim.addUpdateListener(new ArcRotationUpdateListener(this));
        rotationAnim.start();

        Task secondRotationsAnim = Task.ofFloat(0f, -45f, 0f);
        secondRotationsAnim.setDuration(650L);
        secondRotationsAnim.setRepeatCount(-1);
        secondRotationsAnim.addUpdateListener(new SecondArcRotationUpdateListener(this));
        secondRotationsAnim.start();

        ret.add(xAnim);
        ret.add(alphaAnim);
        ret.add(rotationAnim);
        ret.add(secondRotationsAnim);
        return ret;
    }

    /**
     * The radius is width/11, so a 110-wide view gives a dot of radius 10 centred vertically at
     * the animated x.
     */
    public final void drawCenterDot(Canvas canvas, Paint paint) {
        float radius = getWidth() / 11;
        // Sets alpha on the shared Paint, which is why the arcs reset alpha to 255 before drawing.
        paint.setAlpha(alpha);
        canvas.drawCircle(centerX, getHeight() / 2, radius, paint);
    }

    public final void drawRotatingArcs(Canvas canvas, Paint paint) {
        float halfWidth = getWidth() / 2;
        float halfHeight = getHeight() / 2;


        // save and restore keep each arc's translate and rotate separate, so the second arc does
        // not inherit the first one's rotation.
        canvas.save();
        canvas.translate(halfWidth, halfHeight);
        canvas.rotate(arcRotation);
        // Resets alpha, because the previous frame's dot draw left the Paint at its faded alpha.
        paint.setAlpha(255);
        // The bounds are half the size divided by 1.7: for a 110 by 110 view, 55/1.7 is about 32.4
        // around the origin. The wedge starts at 0 degrees and sweeps 270 as a pie slice because
        // useCenter is true.
        canvas.drawArc(new RectF(-halfWidth / 1.7f, -halfHeight / 1.7f, halfWidth / 1.7f, halfHeight / 1.7f), 0, 270, true, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(halfWidth, halfHeight);
        canvas.rotate(secondArcRotation);
        paint.setAlpha(255);
        // Starts at 90 degrees, so its 90-degree gap sits at 0 to 90 while the first wedge's gap
        // is at 270 to 360.
        canvas.drawArc(new RectF(-halfWidth / 1.7f, -halfHeight / 1.7f, halfWidth / 1.7f, halfHeight / 1.7f), 90, 270, true, paint);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The arcs are drawn first so the dot paints on top of them.
        drawRotatingArcs(canvas, paint);
        drawCenterDot(canvas, paint);
    }
}
