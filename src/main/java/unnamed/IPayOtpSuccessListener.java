/*
 * When the OTP success dialog's button is pressed, dismisses the dialog, opens IPayTabsActivity
 * from the activity's context and finishes that context as an Activity, so going back does not
 * return to the OTP screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ixmefen.ipaydmr.activity.IPayOTPActivity;
import com.ixmefen.ipaydmr.activity.IPayTabsActivity;

public class IPayOtpSuccessListener implements MessageDialog.DialogListener {
    public final IPayOTPActivity activity;

    public IPayOtpSuccessListener(IPayOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {

        dialog.dismiss();
        Intent back=new Intent(activity.context, IPayTabsActivity.class);
        activity.startActivity(back);
        ((Activity)activity.context).finish();



    }
}
