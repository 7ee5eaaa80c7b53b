package unnamed;

import android.view.View;

import com.ixmefen.activity.UserListActivity;

/**
 * Row taps on the user list; the row already shows all it has, so a tap does nothing.
 */
public class UserItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final UserListActivity activity;

    public UserItemClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    /**
     * Taps and long presses are both ignored; the class only fills the listener slot of the list.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
