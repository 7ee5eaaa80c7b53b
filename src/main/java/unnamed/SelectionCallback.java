package unnamed;

public class SelectionCallback implements MessageDialog.DialogListener {
    public final PaymentFragment.PaymentListener listener;

    public SelectionCallback(PaymentFragment.PaymentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        // The index from the listener must be within the services list. The chosen code is stored
        // first and then applied.
        PaymentFragment.setSelectedValue(this.listener.fragment, PaymentFragment.getServices(this.listener.fragment).get(this.listener.g()).getCode());
        PaymentFragment.applySelection(this.listener.fragment, PaymentFragment.getSelectedValue(this.listener.fragment));
    }
}
