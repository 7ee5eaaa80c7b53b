package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixmefen.activity.UserListActivity;
import com.ixmefen.activity.UserPaymentRequestActivity;

/**
 * Pull to refresh on a list screen (RBL beneficiaries, downline users, downline payment requests):
 * asks the server for the list again.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each constructor supplies its screen's own reload, so onRefresh runs it without checking
     * which screen owns the list.
     */
    public final Runnable reload;

    public RefreshListener(final BeneficiaryListFragment fragment) {
        reload = () -> fragment.loadBeneficiaries();
    }

    public RefreshListener(final UserListActivity activity) {
        // Always reloads with the default page size and offset, not the screen's current paging.
        reload = () -> UserListActivity.fetchUsersFor(activity, AppConstants.defaultPageSize, AppConstants.defaultOffset, false);
    }

    public RefreshListener(final UserPaymentRequestActivity activity) {
        reload = () -> activity.loadRequests(false);
    }

    @Override
    public void onRefresh() {
        reload.run();
    }
}
