/*
 * Animates the opening and closing of groups in an expandable list. While a group is marked
 * animating in its GroupState, GroupAdapter reports one child for it and builds that child as an
 * AnimatedRowsView holding all the group's real rows, measured to their total height. A
 * HeightAnimation then grows that view from 0 or shrinks it to 0. expandGroupWithAnimation and
 * collapseGroupWithAnimation only mark the state and let the list ask for children again, and the
 * animation listeners are handed the adapter and group. This works only with a GroupAdapter, which
 * setAdapter links back to the list.
 */
package com.ixmefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import unnamed.CollapseAnimationListener;
import unnamed.ExpandAnimationListener;

/**
 * An ExpandableListView whose groups open and close with their rows growing or shrinking in height.
 * While a group animates, its rows are drawn stacked in one AnimatedRowsView.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length of every height animation, in milliseconds.
     */
    public static final int ANIMATION_DURATION = 300;

    public GroupAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type leaves adapter null, and the animated methods then expand or
        // collapse without animation.
        if (adapter instanceof GroupAdapter) {
            this.adapter = (GroupAdapter) adapter;
            this.adapter.listView = this;
        }
    }

    /** Opens the group, its rows growing into place. */
    public boolean expandGroupWithAnimation(int group) {
        if (adapter != null) {
            // The state is marked before expandGroup, so when the list asks for the group's
            // children it gets the single animating container.
            adapter.startAnimation(group, true);
        }
        return expandGroup(group);
    }

    /** Closes the group once its rows have shrunk away. */
    public boolean collapseGroupWithAnimation(int group) {
        // A collapsed group, or a list without a GroupAdapter, has nothing to animate.
        if (adapter == null || !isGroupExpanded(group)) {
            return collapseGroup(group);
        }
        adapter.startAnimation(group, false);
        // The group stays expanded for now. The data change makes the list ask for children again,
        // so the shrinking container replaces the real rows; true is returned at once.
        adapter.notifyDataSetChanged();
        return true;
    }

    /** Whether a group animates, which way, and the height its rows have reached (-1: none). */
    public static class GroupState {
        public boolean animating, expanding;
        public int animatedHeight = -1;
        public AnimatedRowsView rowsView;
    }

    /** Holds a group's rows while they animate; tag 1 while animating, 0 after. */
    public static class AnimatedRowsView extends LinearLayout {
        public AnimatedRowsView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    /** Moves a view's height between two values and keeps the reached height in the group's state. */
    public static class HeightAnimation extends Animation {
        public final View view;
        public final GroupState state;
        public final int from, to;

        public HeightAnimation(View view, GroupState state, int from, int to) {
            this.view = view;
            this.state = state;
            this.from = from;
            this.to = to;
            setDuration(ANIMATION_DURATION);
        }

        @Override
        protected void applyTransformation(float time, Transformation t) {
            // time runs from 0 to 1; e.g. from 0 to 240 at time 0.5 gives 120. Keeping the value
            // in the state lets a collapse that starts mid-way begin from the height reached.
            state.animatedHeight = (int) (from + (to - from) * time);
            view.getLayoutParams().height = state.animatedHeight;
            // A new height in the layout params has no effect until a layout pass, so one is
            // requested on every frame.
            view.requestLayout();
        }
    }

    /** Adapter of an AnimatedExpandableListView: it gives the real rows, the list animates them. */
    public abstract static class GroupAdapter extends BaseExpandableListAdapter {
        /**
         * States are keyed by group position and created on first use by state(), so each group
         * starts not animating and with no reached height.
         */
        public final SparseArray<GroupState> states = new SparseArray<GroupState>();
        public AnimatedExpandableListView listView;

        public abstract View getRealChildView(int group, int child, boolean last, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int group);

        public GroupState state(int group) {
            GroupState state = states.get(group);
            if (state == null) {
                state = new GroupState();
                states.put(group, state);
            }
            return state;
        }

        public void startAnimation(int group, boolean expanding) {
            GroupState state = state(group);
            state.animating = true;
            state.expanding = expanding;
            // Clearing rowsView makes the next getChildView build a new container for this
            // direction instead of reusing one from an earlier animation.
            state.rowsView = null;
        }

        /**
         * After this call, getChildrenCount and getChildView give the real rows again.
         */
        public static void stopAnimation(GroupAdapter adapter, int group) {
            adapter.state(group).animating = false;
        }

        @Override
        public final int getChildrenCount(int group) {
            // While the group animates, the list sees a single child: the container holding all
            // the rows.
            return state(group).animating ? 1 : getRealChildrenCount(group);
        }

        @Override
        public int getChildTypeCount() {
            // Two view types keep the container and the real rows apart when the list recycles
            // child views.
            return 2;
        }

        @Override
        public int getChildType(int group, int child) {
            return state(group).animating ? 1 : 0;
        }

        @Override
        public final View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
            final GroupState state = state(group);
            if (!state.animating) {
                return getRealChildView(group, child, last, convertView, parent);
            }
            if (state.rowsView == null) {
                AnimatedRowsView rowsView = new AnimatedRowsView(parent.getContext());
                // Each real row is built fresh into the container and measured at the list's width
                // with unbounded height, so height is the sum of their natural heights; e.g. three
                // 80-pixel rows give 240.
                int height = 0, count = getRealChildrenCount(group);
                for (int i = 0; i < count; i++) {
                    View row = getRealChildView(group, i, i == count - 1, null, rowsView);
                    row.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    height += row.getMeasuredHeight();
                    rowsView.addView(row);
                }
                // Expanding starts at 0. Collapsing starts at the height this group's last
                // animation reached, or at the full height if none ran, so reversing mid-way does
                // not jump.
                int from = state.expanding ? 0 : (state.animatedHeight < 0 ? height : state.animatedHeight);
                // The container starts at its from height and carries AbsListView.LayoutParams,
                // the kind the list's children use.
                rowsView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, from));
                Animation animation = new HeightAnimation(rowsView, state, from, state.expanding ? height : 0);
                animation.setAnimationListener(state.expanding ? new ExpandAnimationListener(this, group, rowsView)
                        : new CollapseAnimationListener(this, group, listView, state, rowsView));
                rowsView.setTag(1);
                rowsView.startAnimation(animation);
                // Keeping the container means later calls during the same animation return it,
                // rather than rebuilding the rows and restarting the animation.
                state.rowsView = rowsView;
            }
            return state.rowsView;
        }
    }
}
