/*
 * Dialog button handler that dismisses the message dialog with its animation, then finishes the
 * Activity held as the given activity's context.
 */
package unnamed;

import android.app.Activity;

import com.ixmefen.ipaydmr.activity.IPayCreateSenderActivity;

public class IPayCreateSenderCloseListener implements MessageDialog.DialogListener {

    public final IPayCreateSenderActivity activity;

    public IPayCreateSenderCloseListener(IPayCreateSenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismissWithAnimation();
        ((Activity)activity.context).finish();
    }
}
