/*
 * RecyclerView adapter over a user list that it filters in place. The list passed in is the one
 * shown and is also copied once into allItems; filter rebuilds the shown list from that copy and
 * refreshes the view, so the full set is fixed at construction.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;
import com.ixmefen.activity.UserListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the downline user list (id, name, mobile, role, balance), filtered in place by search.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserHolder> {
    public final UserListActivity activity;
    public final List<UserItem> items;
    public final List<UserItem> allItems;
    public final RefreshCallback callback;

    public UserListAdapter(UserListActivity activity, List<UserItem> items, RefreshCallback callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        // Snapshot taken before any filtering; users added to the caller's list later are not
        // searched.
        allItems = new ArrayList<UserItem>(items);
    }

    /** Keeps the users whose id, name or mobile holds the text. */
    public void filter(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        // items is the caller's own list, so clearing it here empties that list as well.
        items.clear();
        for (UserItem user : allItems) {
            // Role and balance are not matched. An empty query keeps every user, since
            // contains("") is true; the query "98" keeps a user with mobile 9876543210 or with id
            // RT987.
            if ((user.id + " " + user.name + " " + user.mobile).toLowerCase(Locale.getDefault()).contains(query)) {
                items.add(user);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        UserItem user = items.get(position);
        // Role in brackets after the id, for example "7 (Retailer)".
        holder.username.setText(user.id + " (" + user.role + ")");
        holder.name.setText(user.name);
        holder.mobile.setText(user.mobile);
        holder.balance.setText("Balance : " + user.balance);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The views of one row. */
    public static class UserHolder extends RecyclerView.ViewHolder {
        public final TextView username;
        public final TextView name;
        public final TextView mobile;
        public final TextView balance;

        public UserHolder(View view) {
            super(view);
            username = (TextView) view.findViewById(R.id.username);
            name = (TextView) view.findViewById(R.id.name);
            mobile = (TextView) view.findViewById(R.id.mobile);
            balance = (TextView) view.findViewById(R.id.balance);
        }
    }
}
