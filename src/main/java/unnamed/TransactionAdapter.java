package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The transaction search results: rows as the downline history shows them (with share).
 */
public class TransactionAdapter extends TransactionListAdapter {

    public TransactionAdapter(Context context, List<Transaction> transactions) {
        // Passes null and three empty strings for the list adapter's remaining arguments.
        super(context, transactions, null, "", "", "");
    }
}
