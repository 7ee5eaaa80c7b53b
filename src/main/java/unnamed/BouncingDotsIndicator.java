/*
 * Draws three dots in a horizontal row centred in the view, each shrunk by the shared scale field.
 * createAnimators starts two endless one-second animations: a float sequence 0.5, 1, 0.5 whose
 * updates go to a DotsAnimationListener holding this view, and a rotation of the target through 0,
 * 180 and 360 degrees.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BouncingDotsIndicator extends AnimatedView {
    /**
     * Starts at the first keyframe of the scale animation, so dots drawn before any update are
     * already half size.
     */
    public float scale = .5f;

    @Override public List<PropertyAnimator> createAnimators() {
        List<PropertyAnimator> list = new ArrayList<>();
        Task scaler = Task.ofFloat(new float[]{.5f, 1.f, .5f});
        scaler.setDuration(1000);
        scaler.setRepeatCount(-1);
        scaler.addUpdateListener(new DotsAnimationListener(this));
        scaler.start();
        TargetAnimator rotator = TargetAnimator.ofProperty(getTarget(), "rotation", new float[]{0.f, 180.f, 360.f});
        rotator.withDuration(1000);
        rotator.setRepeatCount(-1);
        rotator.start();
        list.add(scaler);
        list.add(rotator);
        return list;
    }

    @Override public void drawDots(Canvas canvas,Paint dotPaint) {
        // getWidth() is an int, so this is integer division before the float conversion: a width
        // of 105 gives a dotSize of 10, not 10.5.
        float dotSize = getWidth() / 10;
        float dotSpacing = dotSize * 2;
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // save and restore around each dot keep its translate and scale from adding up onto the
        // next dot.
        canvas.save();
        // The outer dots sit 3 × dotSize from the centre: width 100 gives dotSize 10 and spacing
        // 20, so the centres are at x 20, 50 and 80.
        canvas.translate(centerX - dotSpacing - dotSize, centerY);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, dotSize,dotPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, dotSize, dotPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(centerX + dotSpacing + dotSize, centerY);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, dotSize, dotPaint);
        canvas.restore();
    }
}
