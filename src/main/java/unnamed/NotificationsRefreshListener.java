/*
 * Handles the swipe-to-refresh gesture on the notifications screen. With a usable login it reloads
 * notifications through NotificationsActivity; otherwise it shows a long toast with the text of
 * R.string.something.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.ixmefen.R;
import com.ixmefen.activity.NotificationsActivity;

public class NotificationsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NotificationsActivity activity;

    public NotificationsRefreshListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh is refused when the API token is null or "0", or when the login state is
        // "logout". The null test comes first, so equals is never called on a null token.
        if ((NotificationsActivity.getSessionManager(activity).getUserApiToken() == null) || (NotificationsActivity.getSessionManager(activity).getUserApiToken().equals("0")) ||
                (NotificationsActivity.getSessionManager(activity).getUserLogin().equals("logout"))) {
            Toast toast = Toast.makeText(activity.context, activity.context.getResources().getString(R.string.something), Toast.LENGTH_LONG);
            toast.show();
        } else {
            // The reload itself lives in NotificationsActivity, which gets the activity instance
            // to work on.
            NotificationsActivity.reloadNotifications(activity);
        }

    }
}
