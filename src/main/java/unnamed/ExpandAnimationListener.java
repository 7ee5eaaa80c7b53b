package unnamed;

import android.view.animation.Animation;

import com.ixmefen.view.AnimatedExpandableListView;

public class ExpandAnimationListener implements Animation.AnimationListener {
    public final AnimatedExpandableListView.GroupAdapter parent;
    public final int position;
    public final AnimatedExpandableListView.AnimatedRowsView view;

    public ExpandAnimationListener(AnimatedExpandableListView.GroupAdapter parent, int position, AnimatedExpandableListView.AnimatedRowsView view) {
        this.parent = parent;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Ends the group's animation before refreshing, so the redraw shows the normal expanded
        // row rather than the animated one.
        AnimatedExpandableListView.GroupAdapter.stopAnimation(parent, position);
        parent.notifyDataSetChanged();
        // Tag 0 marks the view as no longer animating.
        view.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
