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
        DialogHost.registerBeneficiary(host, DialogHost.getSession(host).getLoginUserName(), DialogHost.getAccountNumber(host), DialogHost.getBeneName(host), "" + System.currentTimeMillis(), DialogHost.getIfscView(host).getText().toString().trim(), DialogHost.getMobileView(host).getText().toString().trim());
    }
}
