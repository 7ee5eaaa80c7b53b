package unnamed;

import android.view.View;

import com.ixmefen.activity.BankDetailsActivity;

/**
 * Row taps on the bank details; the row already shows the whole account, so a tap does nothing.
 */
public class BankItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final BankDetailsActivity activity;

    public BankItemClickListener(BankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Long presses are ignored too; the method exists only because the interface declares it.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }
}
