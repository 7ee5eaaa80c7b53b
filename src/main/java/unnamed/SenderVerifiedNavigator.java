/*
 * Handles the click of a MessageDialog shown over IPayCreateSenderIsVerifiedActivity: it closes
 * the dialog, opens IPayTabsActivity with a custom transition and finishes the current screen so
 * back does not return to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ixmefen.R;
import com.ixmefen.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;
import com.ixmefen.ipaydmr.activity.IPayTabsActivity;

public class SenderVerifiedNavigator implements MessageDialog.DialogListener {

    public final IPayCreateSenderIsVerifiedActivity activity;

    public SenderVerifiedNavigator(IPayCreateSenderIsVerifiedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        // Dismissed first so the dialog is not left attached to a window that finish is about to
        // close.
        dialog.dismiss();

        // activity.context must be an Activity or the casts below throw; the transition call comes
        // right after startActivity, as the platform requires.
        activity.startActivity(new Intent(activity.context, IPayTabsActivity.class));
        ((Activity) activity.context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        ((Activity) activity.context).finish();
    }
}
