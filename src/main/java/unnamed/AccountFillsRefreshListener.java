package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixmefen.activity.AccountFillsActivity;

/**
 * Pull to refresh on the statement: loads the range in the date fields again.
 */
public class AccountFillsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AccountFillsActivity activity;

    public AccountFillsRefreshListener(AccountFillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Reloads from the default first page, using the date fields as typed and trimmed.
        activity.fetchAccountFills(AppConstants.defaultOffset, AppConstants.defaultPageSize,
                activity.fromDateInput.getText().toString().trim(), activity.toDateInput.getText().toString().trim());
    }
}
