/*
 * Dialog button listener whose only action is to close the clicked MessageDialog through
 * dismissWithAnimation.
 */
package unnamed;

public class DialogDismissListener implements MessageDialog.DialogListener {
    public final RblBeneficiaryAdapter.OtpCallback listener;

    public DialogDismissListener(RblBeneficiaryAdapter.OtpCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
