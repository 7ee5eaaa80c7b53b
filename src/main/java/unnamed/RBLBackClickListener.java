/*
 * Sends a click on its view to RBLTabsActivity.onBackPressed, so the view acts like the system
 * back key.
 */
package unnamed;

import android.view.View;

import com.ixmefen.rbldmr.activity.RBLTabsActivity;

public class RBLBackClickListener implements View.OnClickListener {
    public final RBLTabsActivity activity;

    public RBLBackClickListener(RBLTabsActivity rBLTabsActivity) {
        activity = rBLTabsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
