package unnamed;

import com.ixmefen.ipaydmr.activity.IPayTransferActivity;

/**
 * Confirm of the transfer dialog shown to a sender without KYC: closes the dialog and sends the
 * transfer in the selected mode.
 */
public class NeftConfirmListener implements MessageDialog.DialogListener {
    public final IPayTransferActivity activity;

    public NeftConfirmListener(IPayTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        // The dialog is closed before the transfer starts.
        dialog.dismiss();
        // The amount is read and trimmed at confirmation time, so an edit made while the dialog
        // was open is what gets sent.
        activity.submitTransfer(activity.amountInput.getText().toString().trim(), activity.transferMode, activity.beneCode);
    }
}
