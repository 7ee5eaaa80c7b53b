package unnamed;

import android.view.View;

import com.ixmefen.activity.TransactionActivity;

/**
 * Row taps of the transaction search; a row's only action is its share button.
 */
public class TransactionItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final TransactionActivity activity;

    public TransactionItemClickListener(TransactionActivity activity) {
        this.activity = activity;
    }

    /**
     * Taps and long presses do nothing here; any row action needs its own click handler.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
