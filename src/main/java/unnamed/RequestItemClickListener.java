package unnamed;

import android.view.View;

import com.ixmefen.activity.UserPaymentRequestActivity;

/**
 * Row taps on the payment requests; the row's own Accept and Reject buttons act, a tap does nothing.
 */
public class RequestItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final UserPaymentRequestActivity activity;

    public RequestItemClickListener(UserPaymentRequestActivity activity) {
        this.activity = activity;
    }

    /**
     * Both callbacks are left empty, so taps and long presses on a row change nothing. Only the
     * row's buttons act.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
