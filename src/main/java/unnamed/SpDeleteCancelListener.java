/*
 * Cancel action for a beneficiary delete dialog: it only dismisses the dialog and never touches
 * the holder it keeps.
 */
package unnamed;

public class SpDeleteCancelListener implements MessageDialog.DialogListener {
    public final SpBeneficiaryAdapter.BeneficiaryHolder listener;

    public SpDeleteCancelListener(SpBeneficiaryAdapter.BeneficiaryHolder listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
