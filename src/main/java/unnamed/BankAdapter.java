/*
 * Shows bank account rows from TextFieldHolder items and filters them by text. items is the list
 * on screen and allItems is a copy taken at construction; filter clears items and refills it from
 * allItems.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;
import com.ixmefen.activity.BankDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the company's bank accounts (see BankApiClient for the texts), filtered in place by
 * search.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankHolder> {
    public final BankDetailsActivity activity;
    public final List<TextFieldHolder> items;
    public final List<TextFieldHolder> allItems;

    public BankAdapter(BankDetailsActivity activity, List<TextFieldHolder> items) {
        this.activity = activity;
        // items is the caller's list itself, not a copy, so filter also changes that list. Entries
        // added to it after construction are not in allItems and drop out on the next filter.
        this.items = items;
        allItems = new ArrayList<TextFieldHolder>(items);
    }

    /** Keeps the accounts whose bank, account name, number, IFSC or branch holds the text. */
    public void filter(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        items.clear();
        for (TextFieldHolder bank : allItems) {
            // The five texts are joined with spaces, lowercased in the default locale and matched
            // with contains, so an empty query keeps every account and a query may span two
            // fields.
            String all = bank.getText1() + " " + bank.getText2() + " " + bank.getText3() + " " + bank.getText4() + " " + bank.getText5();
            if (all.toLowerCase(Locale.getDefault()).contains(query)) {
                items.add(bank);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(BankHolder holder, int position) {
        TextFieldHolder bank = items.get(position);
        // text1 is shown on its own as the heading; texts two to five get a label in front, e.g.
        // "IFSC : " plus the code.
        holder.bank.setText(bank.getText1());
        holder.name.setText("Account Name : " + bank.getText2());
        holder.accountNumber.setText("Account No. : " + bank.getText3());
        holder.ifsc.setText("IFSC : " + bank.getText4());
        holder.branch.setText("Branch : " + bank.getText5());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The views of one row. */
    public static class BankHolder extends RecyclerView.ViewHolder {
        public final TextView bank;
        public final TextView name;
        public final TextView accountNumber;
        public final TextView ifsc;
        public final TextView branch;

        /**
         * The five views are looked up once per inflated row.
         */
        public BankHolder(View view) {
            super(view);
            bank = (TextView) view.findViewById(R.id.bank);
            name = (TextView) view.findViewById(R.id.name);
            accountNumber = (TextView) view.findViewById(R.id.accountnumber);
            ifsc = (TextView) view.findViewById(R.id.ifsc);
            branch = (TextView) view.findViewById(R.id.branch);
        }
    }
}
