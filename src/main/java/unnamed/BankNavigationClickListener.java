package unnamed;

import android.view.View;

import com.ixmefen.activity.BankDetailsActivity;

/**
 * Toolbar back arrow of the bank details: goes back.
 */
public class BankNavigationClickListener implements View.OnClickListener {
    public final BankDetailsActivity activity;

    public BankNavigationClickListener(BankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same path as the system back key, so any back handling in the activity applies here too.
        activity.onBackPressed();
    }
}
