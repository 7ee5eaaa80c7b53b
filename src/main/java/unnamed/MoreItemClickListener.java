/*
 * Maps a tap on a row of the More list to an action, using the row's type code read from
 * DataStore.tabItems at the tapped position. Most codes open one activity with a slide animation.
 * Code 12 picks a profile screen from two session flags, and code 17 records a logout in the
 * session and finishes the host activity. Codes without a case do nothing.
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
import com.ixmefen.activity.FeedbackActivity;
import com.ixmefen.activity.HistoryActivity;
import com.ixmefen.activity.MainProfileActivity;
import com.ixmefen.activity.PaymentRequestActivity;
import com.ixmefen.activity.ProfileActivity;

/**
 * Opens the screen for a tapped entry of the retailer's "More" list, picked by the entry's type
 * code; code 17 logs out.
 */
public class MoreItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final MoreFragment fragment;

    public MoreItemClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Class<?> target;
        // DataStore.tabItems must hold the rows in displayed order; otherwise a tap opens another
        // row's screen.
        switch (DataStore.tabItems.get(position).getType()) {
            case 1: target = HistoryActivity.class; break;
            case 2: target = DMRHistoryActivity.class; break;
            case 6: target = BankDetailsActivity.class; break;
            case 7: target = AccountFillsActivity.class; break;
            case 8: target = DMRAccountFillsActivity.class; break;
            case 9: target = PaymentRequestActivity.class; break;
            case 12:
                // ProfileActivity opens only when both checkGst and forceGst are "true". For
                // example, checkGst "true" with forceGst "false" opens MainProfileActivity.
                target = fragment.session.getCheckGst().equals("true") && fragment.session.getForceGst().equals("true")
                        ? ProfileActivity.class : MainProfileActivity.class;
                break;
            case 13: target = ChangePasswordActivity.class; break;
            case 14: target = ContactUsActivity.class; break;
            case 15: target = AboutUsActivity.class; break;
            case 16: target = FeedbackActivity.class; break;
            case 17:
                // A logout action with zero amounts is saved before finishing, and the return
                // means no screen is started.
                fragment.session.saveOtpSession(AppConstants.logoutAction, AppConstants.zeroAmount, AppConstants.zeroAmount);
                fragment.getActivity().finish();
                return;
            default: return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), target));
        // This is called right after startActivity so that the animation applies to this
        // transition.
        fragment.getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
