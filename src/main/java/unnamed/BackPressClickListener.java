/*
 * Click listener that makes a button act like the system back key by calling onBackPressed on the
 * stored beneficiary tabs activity.
 */
package unnamed;

import android.view.View;

import com.ixmefen.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;

public class BackPressClickListener implements View.OnClickListener {
    public final SPAddBeneAndBeneDataTabsActivity activity;

    public BackPressClickListener(SPAddBeneAndBeneDataTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
