/*
 * Handles a click in a transfer dialog: it closes the dialog, submits the transfer with the
 * trimmed amount text, the activity's transferMode and its beneCode, then hides the keyboard from
 * the amount field. It reads those fields from the activity at click time, so they must already
 * hold the intended values.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixmefen.ipaydmr.activity.IPayTransferActivity;

public class TransferDialogListener implements MessageDialog.DialogListener {
    public final IPayTransferActivity activity;

    public TransferDialogListener(IPayTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The selected mode is kept in transferMode by the radio group's listener.
        activity.submitTransfer(activity.amountInput.getText().toString().trim(), activity.transferMode, activity.beneCode);
        View view = activity.amountInput;
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
