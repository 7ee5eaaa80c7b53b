/*
 * Binds a list of ListItem entries to inflated offer_row views, writing each amount after the
 * rupee prefix and the benefit text beside it. PlanAdapter extends this binding with click
 * handling.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.List;

/**
 * Rows of plans or offers: the amount and its benefit.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.Row> {
    public final Context context;
    public final List<ListItem> items;

    public OffersAdapter(Context context, List<ListItem> items, String type) {
        this.context = context;
        this.items = items;
    }

    /**
     * A new row view is inflated without attaching it to the parent, since the RecyclerView
     * attaches it itself.
     */
    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.offer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.amount.setText(AppConstants.rupeePrefix + items.get(position).getAmount());
        row.benefit.setText(items.get(position).getBenefit());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /** One row's views. */
    public static class Row extends RecyclerView.ViewHolder {
        public final TextView amount, benefit;

        /**
         * Both TextViews are looked up once, when the row is created, so each bind only sets text.
         */
        public Row(View view) {
            super(view);
            amount = (TextView) view.findViewById(R.id.offer_amount);
            benefit = (TextView) view.findViewById(R.id.offer_benefit);
        }
    }
}
