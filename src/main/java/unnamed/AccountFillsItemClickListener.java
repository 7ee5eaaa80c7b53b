package unnamed;

import android.view.View;

import com.ixmefen.activity.AccountFillsActivity;

/**
 * Row taps of the statement; a statement line has no action of its own.
 */
public class AccountFillsItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final AccountFillsActivity activity;

    public AccountFillsItemClickListener(AccountFillsActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap on a statement row does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * A long press does nothing either.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }
}
