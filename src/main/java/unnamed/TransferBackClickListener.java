/*
 * Starts RBLTabsActivity from the owning RBLTransferActivity, then finishes the activity that
 * activity.context refers to.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixmefen.rbldmr.activity.RBLTabsActivity;
import com.ixmefen.rbldmr.activity.RBLTransferActivity;

public class TransferBackClickListener implements View.OnClickListener {

    public final RBLTransferActivity activity;

    @Override
    public void onClick(View v) {
        // activity.context must be an Activity; otherwise the cast for finish() throws
        // ClassCastException after the new screen has already started.
        activity.startActivity(new Intent(activity.context, RBLTabsActivity.class));
        ((Activity) activity.context).finish();

    }

    public TransferBackClickListener(RBLTransferActivity activity) {
        this.activity = activity;
    }
}
