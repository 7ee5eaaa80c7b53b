package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixmefen.activity.BankDetailsActivity;

/**
 * Pull to refresh on the bank details: loads the accounts again.
 */
public class BankRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BankDetailsActivity activity;

    public BankRefreshListener(BankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Each pull sends a new request; this listener never stops the refresh indicator itself.
        activity.requestBankDetails();
    }
}
