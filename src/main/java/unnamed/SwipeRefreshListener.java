/*
 * On a pull-to-refresh gesture, asks the owner to refresh for the customer number currently stored
 * in the owner's session.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RefreshOwner owner;

    public SwipeRefreshListener(RefreshOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.refresh(RefreshOwner.getSession(this.owner).getCustomerNo());
    }
}
