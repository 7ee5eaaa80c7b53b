/*
 * Starts two pairs of endlessly repeating two-second linear animators and returns all four: an x
 * and a y animator for point 0, then the same for point 1. Each animator reports its values
 * through a listener that is given this builder and the point index. The key frames move each
 * point through the four corners of a box inset from every edge by a sixth of the width.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder extends BaseAnimationBuilder {
    @Override
    public List<Animator> createAnimations() {
        List<Animator> animators = new ArrayList<>();
        // The vertical inset also uses the width, not the height, so the box has the same margin
        // on all four sides.
        float xMin = (float) (getWidth() / 6);
        float y = (float) (getWidth() / 6);
        for (int i = 0; i < 2; i++) {
            float xMax = getWidth() - xMin;
            // Five key frames at 0, 25, 50, 75 and 100 percent; combined with the y frames, point
            // 0 goes top-left, top-right, bottom-left, bottom-right and back to top-left.
            ValueAnimator xAnimator = ValueAnimator.ofFloat(new float[]{xMin, xMax, xMin, xMax, xMin});
            if (i == 1) {
                // Point 1 uses mirrored frames, so it runs bottom-right, bottom-left, top-right,
                // top-left, so the two points stay opposite each other.
                xAnimator = ValueAnimator.ofFloat(new float[]{xMax, xMin, xMax, xMin, xMax});
            }
            ValueAnimator yAnimator = ValueAnimator.ofFloat(new float[]{y, y, getHeight() - y, getHeight() - y, y});
            if (i == 1) {
                yAnimator = ValueAnimator.ofFloat(new float[]{getHeight() - y, getHeight() - y, y, y, getHeight() - y});
            }
            xAnimator.setDuration(2000L);
            xAnimator.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 is ValueAnimator.INFINITE, so these animators run until a
            // caller cancels the returned ones.
            xAnimator.setRepeatCount(-1);
            xAnimator.addUpdateListener(new SliderValueListener(this, i));
            xAnimator.start();
            yAnimator.setDuration(2000L);
            yAnimator.setInterpolator(new LinearInterpolator());
            yAnimator.setRepeatCount(-1);
            yAnimator.addUpdateListener(new HeightValueListener(this, i));
            yAnimator.start();
            animators.add(xAnimator);
            animators.add(yAnimator);
        }
        return animators;
    }
}
