/*
 * Routes taps on the dealer side menu. The tapped row's type code picks an activity to start from
 * the fragment, followed by the same slide animation pair. For the logout code it instead records
 * a logout in the session and closes the host activity. The fragment supplies what every branch
 * needs: its host activity for intents and animations, its startActivity, and its session for the
 * GST and logout steps. Each navigating case repeats the same three calls, so a new menu entry
 * needs its own case with that order.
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
import com.ixmefen.activity.DealerPanelActivity;
import com.ixmefen.activity.DownActivity;
import com.ixmefen.activity.ExpandableSocialListViewActivity;
import com.ixmefen.activity.FeedbackActivity;
import com.ixmefen.activity.HistoryActivity;
import com.ixmefen.activity.MainProfileActivity;
import com.ixmefen.activity.NotificationsActivity;
import com.ixmefen.activity.PaymentRequestActivity;
import com.ixmefen.activity.ProfileActivity;
import com.ixmefen.activity.TransactionActivity;
import com.ixmefen.activity.UserPaymentRequestActivity;
import com.ixmefen.activity.ViewBillActivity;

public class DealerMenuClickListener implements RecyclerItemClickListener.OnItemClickListener {
    /**
     * Source of the host activity, startActivity and session for every branch below; held for the
     * listener's whole lifetime.
     */
    public final DealerMenuFragment fragment;

    public DealerMenuClickListener(DealerMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called with the adapter position of the tapped row, which must index DataStore.tabItems,
     * since List.get throws for an index outside the list.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Assigned in each navigating case before use; the logout case never builds one.
        Intent in;
        // The item at position decides the branch, so reordering DataStore.tabItems does not change
        // routing. A type code without a case does nothing.
        switch (DataStore.tabItems.get(position).getType()) {
            // Code 0 opens the dealer panel, codes 1 to 16 and 18 each open one screen (12
            // choosing between two), and 17 logs out.
            case 0:
                in = new Intent(fragment.getHostContext(), DealerPanelActivity.class);
                fragment.startActivity(in);
                // overridePendingTransition has to follow startActivity directly so the enter and
                // exit animations apply to this launch; every case below keeps that pairing.
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 1:
                in = new Intent(fragment.getHostContext(), HistoryActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 2:
                in = new Intent(fragment.getHostContext(), DMRHistoryActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 3:
                in = new Intent(fragment.getHostContext(), DownActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                break;
            case 4:
                in = new Intent(fragment.getHostContext(), TransactionActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 5:
                in = new Intent(fragment.getHostContext(), ExpandableSocialListViewActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 6:
                in = new Intent(fragment.getHostContext(), BankDetailsActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 7:
                in = new Intent(fragment.getHostContext(), AccountFillsActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 8:
                in = new Intent(fragment.getHostContext(), DMRAccountFillsActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 9:
                in = new Intent(fragment.getHostContext(), PaymentRequestActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 10:
                in = new Intent(fragment.getHostContext(), UserPaymentRequestActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 11:
                in = new Intent(fragment.getHostContext(), ViewBillActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 12:
                // Both session flags must be exactly the string "true" to open ProfileActivity.
                // For example, checkGst "true" with forceGst "false" opens MainProfileActivity.
                // The comparison is case-sensitive, so "TRUE" also falls through to
                // MainProfileActivity.
                if (fragment.session.getCheckGst().equals("true") && fragment.session.getForceGst().equals("true")) {
                    in = new Intent(fragment.getHostContext(), ProfileActivity.class);
                } else {
                    in = new Intent(fragment.getHostContext(), MainProfileActivity.class);
                }
                // Launch and animation are shared by both profile targets, so they come after the
                // choice.
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 13:
                in = new Intent(fragment.getHostContext(), ChangePasswordActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 14:
                in = new Intent(fragment.getHostContext(), ContactUsActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 15:
                in = new Intent(fragment.getHostContext(), AboutUsActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 16:
                in = new Intent(fragment.getHostContext(), FeedbackActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 17:
                // Logout writes the logout action with zero amounts into the OTP session, then
                // finishes the host activity instead of starting one, so no transition is
                // overridden here.
                fragment.session.saveOtpSession(AppConstants.logoutAction, AppConstants.zeroAmount, AppConstants.zeroAmount);
                fragment.getHostContext().finish();
                break;
            case 18:
                in = new Intent(fragment.getHostContext(), NotificationsActivity.class);
                fragment.startActivity(in);
                fragment.getHostContext().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
        }
    }

    /**
     * Long presses on menu rows are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
