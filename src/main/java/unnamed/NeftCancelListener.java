package unnamed;

import com.ixmefen.ipaydmr.activity.IPayTransferActivity;

/**
 * Cancel of the transfer confirmation: closes the dialog and sends nothing.
 */
public class NeftCancelListener implements MessageDialog.DialogListener {
    public final IPayTransferActivity activity;

    public NeftCancelListener(IPayTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        // Only closes the dialog; nothing is sent and no transfer state changes.
        dialog.dismissWithAnimation();
    }
}
