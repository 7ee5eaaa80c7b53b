package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the RBL beneficiary list: asks the server for it again.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BeneficiaryListFragment fragment;

    public RefreshListener(BeneficiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadBeneficiaries();
    }
}
