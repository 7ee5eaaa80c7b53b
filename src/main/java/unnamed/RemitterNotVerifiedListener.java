package unnamed;

import com.ixmefen.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;

/**
 * OK of the "not verified" dialog: closes the dialog and leaves the form open for another OTP.
 */
public class RemitterNotVerifiedListener implements MessageDialog.DialogListener {
    public final IPayCreateSenderIsVerifiedActivity activity;

    public RemitterNotVerifiedListener(IPayCreateSenderIsVerifiedActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the dialog is closed. Nothing on the activity is reset, so the entered fields stay for
     * the next OTP attempt.
     */
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
