package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the IPay beneficiary list: fetches the sender's beneficiaries again.
 */
public class RefreshListener3 implements SwipeRefreshLayout.OnRefreshListener {
    public final BeneficiariesFragment fragment;

    public RefreshListener3(BeneficiariesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.fetchBeneficiaries();
    }
}
