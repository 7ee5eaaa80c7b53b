/*
 * Shows statement entries as RecyclerView rows and filters them by text. The constructor copies
 * the given list twice: allEntries keeps every entry and entries holds the rows on screen. filter
 * rebuilds entries from allEntries each time, so narrowing and then widening a search brings rows
 * back.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Statement rows (summary, amount taken, balance after, status, time, transaction id) of the
 * account fills, history and DMR history screens, with an in-memory text filter.
 */
public class AccountFillsAdapter extends RecyclerView.Adapter<AccountFillsAdapter.RowHolder> {
    public static final String TAG = AccountFillsAdapter.class.getSimpleName();

    public final Context context;
    public final List<HistoryEntry> entries;
    public final List<HistoryEntry> allEntries;
    public final String fromDate, toDate;

    public AccountFillsAdapter(Context context, List<HistoryEntry> entries, String fromDate, String toDate) {
        this.context = context;
        // Both lists are copies, so later changes to the caller's list do not reach this adapter.
        this.entries = new ArrayList<HistoryEntry>(entries);
        this.allEntries = new ArrayList<HistoryEntry>(entries);
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_statement, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        HistoryEntry entry = entries.get(position);
        holder.summary.setText(entry.getSummary());
        holder.deduction.setText(AppConstants.rupeePrefix + entry.getDeduction());
        holder.balance.setText(AppConstants.rupeePrefix + entry.getBalance());
        holder.status.setText(entry.getStatus());
        // The 'T' that separates date from time in the timestamp is shown as a space.
        holder.time.setText(entry.getTimestamp().replace('T', ' '));
        holder.tranId.setText(entry.getTranId());
    }

    /** Keeps the rows whose summary, status or transaction id holds the text; empty text shows all. */
    public void filter(String text) {
        // Both sides are lowercased in the default locale and matched with contains, so an empty
        // query keeps every entry.
        String query = text.toLowerCase(Locale.getDefault());
        entries.clear();
        for (HistoryEntry entry : allEntries) {
            // The three fields are joined with spaces, so a query can match across them; e.g.
            // summary "Recharge" and status "SUCCESS" give "recharge success ...", which matches
            // "ge su".
            if ((entry.getSummary() + " " + entry.getStatus() + " " + entry.getTranId()).toLowerCase(Locale.getDefault()).contains(query)) {
                entries.add(entry);
            }
        }
        // A full data-set change is sent because rows can drop out anywhere in the list.
        notifyDataSetChanged();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView summary, deduction, balance, status, time, tranId;

        /**
         * The six text views are looked up once per inflated row and reused on each bind.
         */
        public RowHolder(View view) {
            super(view);
            summary = (TextView) view.findViewById(R.id.list_summary);
            deduction = (TextView) view.findViewById(R.id.list_deduction);
            balance = (TextView) view.findViewById(R.id.list_balance);
            status = (TextView) view.findViewById(R.id.list_status);
            time = (TextView) view.findViewById(R.id.list_time);
            tranId = (TextView) view.findViewById(R.id.list_tranid);
        }
    }
}
