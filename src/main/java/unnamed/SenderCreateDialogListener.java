package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ixmefen.rbldmr.activity.RBLCreateSenderActivity;
import com.ixmefen.rbldmr.activity.RBLTabsActivity;

/**
 * Dismissing the dialog also finishes the screen. activity.context must be an Activity, or the
 * cast throws.
 * It opens the new sender's tabs first (the session holds the sender that the form sent).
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
		activity.startActivity(new Intent(activity, RBLTabsActivity.class));
		((Activity) activity.context).finish();
	}
}
