package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixmefen.ipaydmr.activity.IPayTransferActivity;

/**
 * Confirm handler for the transfer dialog. It closes the dialog, sends the transfer using the
 * selected type and the trimmed amount, then hides the keyboard.
 */
public class TransferDialogListener implements MessageDialog.DialogListener {
    public final IPayTransferActivity activity;

    public TransferDialogListener(IPayTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The transfer type must be stored before sendTransfer() reads it back on the next line.
        IPayTransferActivity.setTransferType(activity, IPayTransferActivity.getSelectedType(activity));
        IPayTransferActivity.sendTransfer(activity, IPayTransferActivity.getAmountInput(activity).getText().toString().trim(), IPayTransferActivity.getTransferType(activity), IPayTransferActivity.getBeneficiaryId(activity));
        View view = IPayTransferActivity.getAmountInput(activity);
        if (view != null) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
