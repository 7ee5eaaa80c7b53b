/*
 * Loading animation of three outlined circles that travel around the same triangle, each one
 * vertex ahead of the next. createAnimators starts and returns a looping X and Y animator per
 * circle, whose update listeners get the view and the circle index; onDraw places circle i at
 * translateX[i], translateY[i].
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ThreeCircleLoader extends AnimatedView {
    public float[] translateX = new float[3], translateY = new float[3];

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Both insets come from the width, integer-divided by 5: with a 100x100 view the inset is
        // 20 and the vertices are (50, 20), (80, 80) and (20, 80).
        final float translateXSingle = getWidth() / 5, translateYSingle = getWidth() / 5;
        for (int i = 0; i < 3; i++) {
            Task animatorX = Task.ofFloat(new float[]{getWidth() / 2, getWidth() - translateXSingle, translateXSingle, getWidth() / 2});
            // Circle 0 goes top, bottom-right, bottom-left, top; circles 1 and 2 run the same
            // cycle starting at bottom-right and bottom-left.
            if (i == 1) {
                animatorX = Task.ofFloat(new float[]{getWidth() - translateXSingle, translateXSingle, getWidth() / 2, getWidth() - translateXSingle});
            } else if (i == 2) {
                animatorX = Task.ofFloat(new float[]{translateXSingle, getWidth() / 2, getWidth() - translateXSingle, translateXSingle});
            }
            Task animatorY = Task.ofFloat(new float[]{translateYSingle, getHeight() - translateYSingle, getHeight() - translateYSingle, translateYSingle});
            if (i == 1) {
                animatorY = Task.ofFloat(new float[]{getHeight() - translateYSingle, getHeight() - translateYSingle, translateYSingle, getHeight() - translateYSingle});
            } else if (i == 2) {
                animatorY = Task.ofFloat(new float[]{getHeight() - translateYSingle, translateYSingle, getHeight() - translateYSingle, getHeight() - translateYSingle});
            }
            // X and Y share the 2000 ms duration and linear interpolation, so their keyframes line
            // up and each leg is a straight line.
            animatorX.setDuration(2000L);
            animatorX.setInterpolator(new LinearInterpolator());
            animatorX.setRepeatCount(-1);
            animatorX.addUpdateListener(new IndexedFloatCallback(this, i));
            animatorX.start();

            animatorY.setDuration(2000L);
            animatorY.setInterpolator(new LinearInterpolator());
            animatorY.setRepeatCount(-1);
            animatorY.addUpdateListener(new IndexedFloatCallback2(this, i));
            animatorY.start();

            animators.add(animatorX);
            animators.add(animatorY);
        }
        return animators;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 3; i++) {
            // save and restore keep each translate from adding to the next circle's; the radius is
            // a tenth of the width.
            canvas.save();
            canvas.translate(translateX[i], translateY[i]);
            canvas.drawCircle(0, 0, getWidth() / 10, paint);
            canvas.restore();
        }
    }
}
