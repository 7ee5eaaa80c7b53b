package unnamed;

/**
 * When the confirm dialog is accepted, it closes the dialog and asks to remove the
 * beneficiary at the listener's selected index.
 */
public class RemoveBeneficiaryConfirmListener implements MessageDialog.DialogListener {

    public final IPayBeneficiaryAdapter.RemoveClickListener listener;

    public RemoveBeneficiaryConfirmListener(IPayBeneficiaryAdapter.RemoveClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        // getPosition must still index getItems after the dismiss, or get throws. It is read
        // twice, for code and id, and both must come from the same row.
        IPayBeneficiaryAdapter adapter = listener.adapter;
        // The current time in milliseconds, as a string, is passed as one of the request
        // arguments.
        IPayBeneficiaryAdapter.removeBeneficiary(adapter, IPayBeneficiaryAdapter.getSessionManager(adapter).getLoginUserName(), IPayBeneficiaryAdapter.getSenderMobile(listener.adapter), IPayBeneficiaryAdapter.getSenderName(listener.adapter), "" + System.currentTimeMillis(), IPayBeneficiaryAdapter.getItems(listener.adapter).get(listener.getPosition()).getCode(), IPayBeneficiaryAdapter.getItems(listener.adapter).get(listener.getPosition()).getId());
    }
}
