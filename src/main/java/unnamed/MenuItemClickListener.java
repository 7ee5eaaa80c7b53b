/*
 * Turns a tap on a menu row into navigation. The row's type code in DataStore.tabItems picks an
 * activity, which the owning MenuFragment starts with a right-to-left slide transition. Code 9
 * picks one of two profile screens from two session flags. Code 14 opens nothing: it stores a
 * logout marker in the session and finishes the host activity. Codes outside 0–15 do nothing, and
 * long presses are ignored.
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
import com.ixmefen.activity.ExpandableSocialListViewActivity;
import com.ixmefen.activity.FeedbackActivity;
import com.ixmefen.activity.HistoryActivity;
import com.ixmefen.activity.MainProfileActivity;
import com.ixmefen.activity.NotificationsActivity;
import com.ixmefen.activity.PaymentRequestActivity;
import com.ixmefen.activity.ProfileActivity;
import com.ixmefen.activity.TransactionActivity;
import com.ixmefen.activity.ViewBillActivity;

public class MenuItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    /**
     * Supplies the Activity used as Intent context, starts the activities, and holds the
     * sessionManager read by codes 9 and 14.
     */
    public final MenuFragment owner;

    public MenuItemClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    /**
     * position is used as an index into DataStore.tabItems, so that list must match the rows the
     * RecyclerView shows; a position outside it throws IndexOutOfBoundsException before any
     * navigation.
     */
    @Override
    public void onItemClick(View v, int position) {
        // Every case builds and starts its own Intent, so this variable is never read after the
        // switch.
        Intent intent = null;
        // Branches on the menu item's type code, not its position, so reordering DataStore.tabItems
        // does not change where a code leads.
        switch (DataStore.tabItems.get(position).getType()) {

            // Codes 0–8, 10–13 and 15 each map to one activity and differ only in the class given
            // to the Intent.
            case 0:
                intent = new Intent(owner.getActivity(), HistoryActivity.class);
                owner.startActivity(intent);
                // Called right after startActivity so this slide pair replaces the default
                // transition; every navigating case uses the same pair of animation resources.
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 1:
                intent = new Intent(owner.getActivity(), DMRHistoryActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;

            case 2:
                intent = new Intent(owner.getActivity(), TransactionActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;

            case 3:
                intent = new Intent(owner.getActivity(), ExpandableSocialListViewActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;

            case 4:
                intent = new Intent(owner.getActivity(), BankDetailsActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;

            case 5:
                intent = new Intent(owner.getActivity(), PaymentRequestActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;

            case 6:
                intent = new Intent(owner.getActivity(), AccountFillsActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 7:
                intent = new Intent(owner.getActivity(), DMRAccountFillsActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 8:
                intent = new Intent(owner.getActivity(), ViewBillActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 9:
                // ProfileActivity opens only when getCheckGst() and getForceGst() are both exactly
                // "true". Any other value opens MainProfileActivity; for example, check "true"
                // with force "false" does. equals is called on the getter results, so a null from
                // either getter throws NullPointerException.
                if (owner.sessionManager.getCheckGst().equals("true")) {
                    if (owner.sessionManager.getForceGst().equals("true")) {
                        intent = new Intent(owner.getActivity(), ProfileActivity.class);
                        owner.startActivity(intent);
                        owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else {
                        intent = new Intent(owner.getActivity(), MainProfileActivity.class);
                        owner.startActivity(intent);
                        owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                } else {
                    // With the check flag anything but "true", the force flag is not read at all.
                    intent = new Intent(owner.getActivity(), MainProfileActivity.class);
                    owner.startActivity(intent);
                    owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
                break;
            case 10:
                intent = new Intent(owner.getActivity(), ChangePasswordActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 11:
                intent = new Intent(owner.getActivity(), ContactUsActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 12:
                intent = new Intent(owner.getActivity(), AboutUsActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 13:
                intent = new Intent(owner.getActivity(), FeedbackActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;
            case 14:
                // Logout: no activity is started and no transition is applied.
                String amount, session;
                SessionManager sessionManager = owner.sessionManager;
                String logoutAction = AppConstants.logoutAction;
                amount = AppConstants.zeroAmount;
                session = AppConstants.zeroAmount;
                // Stores AppConstants.logoutAction with AppConstants.zeroAmount passed as both the
                // amount and the session argument.
                sessionManager.saveOtpSession(logoutAction, amount, session);

                // Finishes the fragment's host activity, not just the fragment, which closes the
                // screen that holds this menu.
                owner.getActivity().finish();
                break;
            case 15:
                intent = new Intent(owner.getActivity(), NotificationsActivity.class);
                owner.startActivity(intent);
                owner.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                break;

        }
    }

    /**
     * Long presses are received but have no effect.
     */
    @Override
    public void onItemLongClick(View v, int position) {

    }
}
