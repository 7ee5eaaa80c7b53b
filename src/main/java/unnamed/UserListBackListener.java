package unnamed;

import android.view.View;

import com.ixmefen.activity.UserListActivity;

/**
 * Toolbar back arrow of the user list: closes it.
 */
public class UserListBackListener implements View.OnClickListener {
    public final UserListActivity activity;

    public UserListBackListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only this screen finishes; the one below it on the back stack shows again.
        activity.finish();
    }
}
