package unnamed;

public class ConfirmDialogListener implements MessageDialog.DialogListener {
    public final DialogHost host;

    public ConfirmDialogListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        // The current time in milliseconds, as a string, identifies this request; amount and note
        // are trimmed of surrounding spaces.
        DialogHost.submitRequest(host, DialogHost.getSession(host).getLoginUserName(), DialogHost.getRecipientId(host), DialogHost.getRecipientName(host), "" + System.currentTimeMillis(), DialogHost.getAmountView(host).getText().toString().trim(), DialogHost.getNoteView(host).getText().toString().trim());
    }
}
