package unnamed;

/**
 * When the confirm dialog is accepted, it closes the dialog and submits the payment for the
 * beneficiary at the listener's selected index.
 */
public class ConfirmClickListener2 implements MessageDialog.DialogListener {

    public final PaymentFragment.PaymentListener listener;

    public ConfirmClickListener2(PaymentFragment.PaymentListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        PaymentFragment fragment = listener.fragment;
        // The current time in milliseconds, as a string, is passed as one of the request
        // arguments.
        PaymentFragment.submitPayment(fragment, PaymentFragment.getSessionManager(fragment).getLoginUserName(), PaymentFragment.getSenderMobile(listener.fragment), PaymentFragment.getSenderName(listener.fragment), "" + System.currentTimeMillis(), ((BeneficiaryItem) PaymentFragment.getItems(listener.fragment).get(listener.g())).getCode(), ((BeneficiaryItem) PaymentFragment.getItems(listener.fragment).get(listener.g())).getId());
    }
}
