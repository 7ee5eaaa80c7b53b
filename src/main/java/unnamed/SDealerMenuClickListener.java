/*
 * Turns a tap on a menu row into navigation. The row's type code in DataStore.tabItems picks a
 * screen, the host fragment starts it, and a slide transition follows. Type 17 logs out instead:
 * it saves a logout action in the session and finishes the host activity. Unknown types do
 * nothing, and long presses are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ixmefen.R;
import com.ixmefen.activity.AboutUsActivity;
import com.ixmefen.activity.AccountFillsActivity;
import com.ixmefen.activity.BankDetailsActivity;
import com.ixmefen.activity.ChangePasswordActivity;
import com.ixmefen.activity.ContactUsActivity;
import com.ixmefen.activity.DMRAccountFillsActivity;
import com.ixmefen.activity.DMRHistoryActivity;
import com.ixmefen.activity.DownActivity;
import com.ixmefen.activity.ExpandableSocialListViewActivity;
import com.ixmefen.activity.FeedbackActivity;
import com.ixmefen.activity.HistoryActivity;
import com.ixmefen.activity.MainProfileActivity;
import com.ixmefen.activity.NotificationsActivity;
import com.ixmefen.activity.PaymentRequestActivity;
import com.ixmefen.activity.ProfileActivity;
import com.ixmefen.activity.SDealerPanelActivity;
import com.ixmefen.activity.TransactionActivity;
import com.ixmefen.activity.UserPaymentRequestActivity;
import com.ixmefen.activity.ViewBillActivity;

public class SDealerMenuClickListener implements
		RecyclerItemClickListener.OnItemClickListener {
	/**
	 * Fragment that owns the menu; it supplies the activity, the session and startScreen.
	 */
	public final SDealerMenuFragment host;
	
	public SDealerMenuClickListener(SDealerMenuFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent;
		// position indexes DataStore.tabItems, so that list must match the adapter's current
		// contents.
		switch (DataStore.tabItems.get(position).getType()) {
		// Type codes, not positions, choose the screen, so reordering rows keeps each row's
		// destination.
		case 0:
			intent = new Intent(host.getHostActivity(),
					SDealerPanelActivity.class);
			break;
		case 1:
			intent = new Intent(host.getHostActivity(), HistoryActivity.class);
			break;
		case 2:
			intent = new Intent(host.getHostActivity(), DMRHistoryActivity.class);
			break;
		case 3:
			intent = new Intent(host.getHostActivity(), DownActivity.class);
			break;
		case 4:
			intent = new Intent(host.getHostActivity(),
					TransactionActivity.class);
			break;
		case 5:
			intent = new Intent(host.getHostActivity(),
					ExpandableSocialListViewActivity.class);
			break;
		case 6:
			intent = new Intent(host.getHostActivity(),
					BankDetailsActivity.class);
			break;
		case 7:
			intent = new Intent(host.getHostActivity(),
					AccountFillsActivity.class);
			break;
		case 8:
			intent = new Intent(host.getHostActivity(),
					DMRAccountFillsActivity.class);
			break;
		case 9:
			intent = new Intent(host.getHostActivity(),
					PaymentRequestActivity.class);
			break;
		case 10:
			intent = new Intent(host.getHostActivity(),
					UserPaymentRequestActivity.class);
			break;
		case 11:
			intent = new Intent(host.getHostActivity(), ViewBillActivity.class);
			break;
		case 12:
			// Both session flags must equal exactly "true" for ProfileActivity to open; for
			// example "true" and "false" opens MainProfileActivity.
			if (host.session.getCheckGst().equals("true") && host.session.getForceGst().equals("true")) {
				intent = new Intent(host.getHostActivity(), ProfileActivity.class);
			}else {
				intent = new Intent(host.getHostActivity(), MainProfileActivity.class);
			}
			break;
		case 13:
			intent = new Intent(host.getHostActivity(),
					ChangePasswordActivity.class);
			break;
		case 14:
			intent = new Intent(host.getHostActivity(), ContactUsActivity.class);
			break;
		case 15:
			intent = new Intent(host.getHostActivity(), AboutUsActivity.class);
			break;
		case 16:
			intent = new Intent(host.getHostActivity(), FeedbackActivity.class);
			break;
		case 17:
			// Logout stores the logout action with zero amounts through saveOtpSession and closes
			// the activity; returning here skips the screen start and the transition below.
			host.session.saveOtpSession(AppConstants.logoutAction,
					AppConstants.zeroAmount, AppConstants.zeroAmount);
			host.getHostActivity().finish();
			return;
		case 18:
			intent = new Intent(host.getHostActivity(), NotificationsActivity.class);
			break;
		default:
			// Any other type, such as 19 or a negative value, returns without navigating.
			return;
		}
		host.startScreen(intent);
		// Called after startScreen so the slide animation applies to the transition just started.
		host.getHostActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}
}
