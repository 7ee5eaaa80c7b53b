/*
 * Finishes a group's collapse animation in an AnimatedExpandableListView. Every object it needs
 * comes in through the constructor, and onAnimationEnd is the only callback that does anything: it
 * stops the adapter's animation for the group, collapses the group for real, refreshes the
 * adapter, then resets the group's animated height and the rows view's tag.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

import com.ixmefen.view.AnimatedExpandableListView;

public class CollapseAnimationListener implements Animation.AnimationListener {
    public final AnimatedExpandableListView.GroupAdapter adapter;
    public final AnimatedExpandableListView.GroupState groupState;
    public final int groupPosition;
    public final AnimatedExpandableListView.AnimatedRowsView rowsView;
    public final ExpandableListView listView;

    public CollapseAnimationListener(AnimatedExpandableListView.GroupAdapter adapter, int groupPosition, ExpandableListView listView,
            AnimatedExpandableListView.GroupState groupState, AnimatedExpandableListView.AnimatedRowsView rowsView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.listView = listView;
        this.groupState = groupState;
        this.rowsView = rowsView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The adapter's animation for this group is stopped before collapseGroup, so the real
        // collapse happens only once the animated rows have finished.
        AnimatedExpandableListView.GroupAdapter.stopAnimation(this.adapter, this.groupPosition);
        this.listView.collapseGroup(this.groupPosition);
        // Makes the list redraw with the group now collapsed.
        this.adapter.notifyDataSetChanged();
        // Resets the per-group state afterwards: animatedHeight back to -1 and the rows view's tag
        // to 0.
        this.groupState.animatedHeight = -1;
        this.rowsView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
