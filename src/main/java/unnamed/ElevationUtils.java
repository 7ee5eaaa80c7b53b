/*
 * Helpers that give a view a bounds-shaped outline and tie an app bar's elevation to its view
 * state. setAppBarElevation builds a StateListAnimator from three state specs, and
 * loadStateListAnimator applies an animator resource found at index 0 of a TypedArray obtained for
 * the stateListAnimator attribute.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ElevationUtils {
    /**
     * A single-entry attribute array, so the requested attribute always sits at index 0 of the
     * resulting TypedArray.
     */
    public static final int[] STATE_LIST_ANIMATOR_ATTRS =
            new int[] {android.R.attr.stateListAnimator};

    public static void setBoundsOutlineProvider(View view) {
        // BOUNDS gives a rectangular outline equal to the view's bounds, which is the shape
        // elevation shadows are drawn from.
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public static void setAppBarElevation(View appBarLayout, float elevation) {
        // This one resource duration is shared by the two enabled-state transitions, while the
        // disabled state jumps with duration 0.
        int dur = appBarLayout.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);

        // A StateListAnimator uses the first spec the view's current state matches, so the
        // addState order matters and the empty catch-all spec must stay last.
        StateListAnimator stateListAnimator = new StateListAnimator();

        // If the app bar is enabled, liftable and not lifted, it should have no elevation.
        stateListAnimator.addState(
                new int[] {
                        android.R.attr.enabled, R.attr.state_liftable, -R.attr.state_lifted
                },
                ObjectAnimator.ofFloat(appBarLayout, "elevation", 0).setDuration(dur));

        // Otherwise, if the app bar is enabled, it should have the given elevation.
        stateListAnimator.addState(
                new int[] {android.R.attr.enabled},
                ObjectAnimator.ofFloat(appBarLayout, "elevation", elevation).setDuration(dur));

        // If the app bar is disabled, it should have no elevation (all other states).
        stateListAnimator.addState(
                new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0).setDuration(0));

        // Replaces any animator already on the view, including one applied by
        // loadStateListAnimator.
        appBarLayout.setStateListAnimator(stateListAnimator);
    }

    public static void loadStateListAnimator(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = view.getContext();
        TypedArray a =
                lb.c(
                        context,
                        attrs,
                        STATE_LIST_ANIMATOR_ATTRS,
                        defStyleAttr,
                        defStyleRes);
        try {
            // Without a value at index 0 the view keeps whatever animator it already had.
            if (a.hasValue(0)) {
                view.setStateListAnimator(
                        AnimatorInflater.loadStateListAnimator(
                                context, a.getResourceId(0, 0)));
            }
        } finally {
            // Recycling in finally returns the TypedArray even if inflating the animator throws;
            // it must not be read after this.
            a.recycle();
        }
    }
}
