package unnamed;

import android.app.Activity;

import com.ixmefen.rbldmr.activity.RBLCreateSenderActivity;

/**
 * Dismissing the dialog also finishes the screen. activity.context must be an Activity, or the
 * cast throws.
 */
public class SenderCreateDialogListener implements
		MessageDialog.DialogListener {
	public final RBLCreateSenderActivity activity;
	public SenderCreateDialogListener(RBLCreateSenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(MessageDialog dialog) {
		dialog.dismissWithAnimation();
		((Activity) activity.context).finish();
	}
}
