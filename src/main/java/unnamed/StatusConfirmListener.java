/*
 * Click listener for a dialog's confirm button: a click dismisses the dialog passed in at
 * construction and leaves the activity as it is.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixmefen.activity.ViewBillActivity;

/**
 * Confirm button of ViewBillActivity's bill dialog: closes the dialog.
 */
public class StatusConfirmListener implements View.OnClickListener {
    public final ViewBillActivity activity;
    public final Dialog dialog;

    public StatusConfirmListener(ViewBillActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
