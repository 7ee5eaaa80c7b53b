/*
 * Confirmation handler that dismisses the dialog and starts a transfer. It passes the login user
 * name, the selected beneficiary, the trimmed amount text and the transfer mode, all read through
 * the activity's static accessors. It then empties the amount field.
 */
package unnamed;

import com.ixmefen.spdmr.sptransfer.SPTransferActivity;

public class SPTransferConfirmListener implements MessageDialog.DialogListener {

    public final SPTransferActivity activity;

    public SPTransferConfirmListener(SPTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog1) {
        dialog1.dismiss();
        SPTransferActivity.startTransfer(activity
                , SPTransferActivity.getSession(activity).getLoginUserName(), SPTransferActivity.getBeneficiary(activity),
                SPTransferActivity.getAmountInput(activity).getText().toString().trim()
                , SPTransferActivity.getTransferMode(activity));
        // Clearing comes after startTransfer has read the amount, so reversing these steps would
        // send an empty amount.
        SPTransferActivity.getAmountInput(activity).setText("");
    }
}
