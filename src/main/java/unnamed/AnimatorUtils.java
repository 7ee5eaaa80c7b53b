/*
 * Starts every animator in a list at the same time inside one set, padding the set with an extra
 * animator as long as the latest-ending child.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public class AnimatorUtils
{

    public static void playTogetherWithDelay(AnimatorSet animatorSet, List<Animator> animatorList)
    {
        int animatorCount = animatorList.size();
        long totalDuration = 0;
        for (int i = 0; i < animatorCount; i++)
        {
            Animator animator = animatorList.get(i);
            // Each child ends at start delay plus duration; with (delay 100, duration 300) and (0,
            // 350) the total is 400.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }

        // A no-op animator spanning the longest child keeps the set running for the full duration.
        ValueAnimator delayAnimation = ValueAnimator.ofInt(0, 0);
        delayAnimation.setDuration(totalDuration);
        // The caller's list itself is changed, with the filler inserted at index 0, so the list
        // must be mutable.
        animatorList.add(0, delayAnimation);

        animatorSet.playTogether(animatorList);
    }

}
