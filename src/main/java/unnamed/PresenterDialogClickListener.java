/*
 * Click handler for a MessageDialog that dismisses the dialog it receives; it is built around a
 * beneficiary holder from the adapter.
 */
package unnamed;

public class PresenterDialogClickListener implements MessageDialog.DialogListener {

    public final SpBeneficiaryAdapter.BeneficiaryHolder listener;

    public PresenterDialogClickListener(SpBeneficiaryAdapter.BeneficiaryHolder listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
