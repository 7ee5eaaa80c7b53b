package unnamed;

import android.view.View;

import com.ixmefen.activity.UserListActivity;

/**
 * Toolbar back arrow of the user list: closes it.
 */
public class BackNavigationListener2 implements View.OnClickListener {
    public final UserListActivity activity;

    public BackNavigationListener2(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
