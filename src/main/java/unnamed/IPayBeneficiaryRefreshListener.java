package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the IPay beneficiary list: fetches the sender's beneficiaries again.
 */
public class IPayBeneficiaryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BeneficiariesFragment fragment;

    public IPayBeneficiaryRefreshListener(BeneficiariesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Each pull starts a new fetch. Nothing in this class stops the refresh indicator.
        fragment.fetchBeneficiaries();
    }
}
