/*
 * When the animation it listens to ends, this listener clears the animation state for one group
 * through the adapter's static stopAnimation, then asks the adapter to refresh and sets the
 * animated rows view's tag back to 0. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.ixmefen.view.AnimatedExpandableListView;

public class ExpandAnimationListener implements Animation.AnimationListener {
    public final AnimatedExpandableListView.GroupAdapter adapter;
    public final int groupPosition;
    public final AnimatedExpandableListView.AnimatedRowsView rowsView;

    public ExpandAnimationListener(AnimatedExpandableListView.GroupAdapter adapter, int groupPosition, AnimatedExpandableListView.AnimatedRowsView rowsView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.rowsView = rowsView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Animation state is cleared before notifyDataSetChanged, so the rebuild that follows no
        // longer sees this group as animating.
        AnimatedExpandableListView.GroupAdapter.stopAnimation(adapter, groupPosition);
        adapter.notifyDataSetChanged();
        rowsView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
