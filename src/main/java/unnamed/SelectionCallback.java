/*
 * When the dialog is clicked, dismisses it, then takes the sender at the remove listener's
 * position and stores its code in the adapter as the selected value before applying that value.
 */
package unnamed;

public class SelectionCallback implements MessageDialog.DialogListener {
    public final IPayBeneficiaryAdapter.RemoveClickListener listener;

    public SelectionCallback(IPayBeneficiaryAdapter.RemoveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        // A position outside the adapter's senders list makes get throw after the dialog is
        // already dismissed.
        IPayBeneficiaryAdapter.setSelectedValue(this.listener.adapter, IPayBeneficiaryAdapter.getSenders(this.listener.adapter).get(this.listener.getPosition()).getCode());
        IPayBeneficiaryAdapter.applySelection(this.listener.adapter, IPayBeneficiaryAdapter.getSelectedValue(this.listener.adapter));
    }
}
