package unnamed;

/**
 * "No" on the accept or reject confirmation of a payment request: closes the dialog only.
 */
public class DismissDialogListener implements MessageDialog.DialogListener {
    /**
     * Kept but never read; the dialog passed to onClick is the only thing touched.
     */
    public final RequestAdapter.RequestViewHolder holder;

    public DismissDialogListener(RequestAdapter.RequestViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        // Closes the dialog and changes nothing about the request.
        dialog.dismissWithAnimation();
    }
}
