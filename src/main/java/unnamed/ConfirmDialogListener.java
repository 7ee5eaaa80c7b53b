/*
 * When the dialog is confirmed, closes it and registers a beneficiary through the host fragment.
 * The call passes the login user name, the stored account number and beneficiary name, the current
 * time in milliseconds as text, and the trimmed IFSC and mobile inputs.
 */
package unnamed;

public class ConfirmDialogListener implements MessageDialog.DialogListener {
    public final IPayAddBeneficiaryFragment host;

    public ConfirmDialogListener(IPayAddBeneficiaryFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        // The IFSC and mobile values are read from their views at click time, not when the dialog
        // opened.
        IPayAddBeneficiaryFragment.registerBeneficiary(host, IPayAddBeneficiaryFragment.getSession(host).getLoginUserName(), IPayAddBeneficiaryFragment.getAccountNumber(host), IPayAddBeneficiaryFragment.getBeneName(host), "" + System.currentTimeMillis(), IPayAddBeneficiaryFragment.getIfscView(host).getText().toString().trim(), IPayAddBeneficiaryFragment.getMobileView(host).getText().toString().trim());
    }
}
