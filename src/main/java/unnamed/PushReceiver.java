/*
 * Handles two broadcast actions for a LoginActivity. On "registrationComplete" it subscribes to
 * the "global" push topic and reports back to the activity. On "pushNotification" it shows the
 * title, body and time in a long toast, only when all three extras are non-empty.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ixmefen.activity.LoginActivity;

public class PushReceiver extends BroadcastReceiver {
    private final LoginActivity activity;

    public PushReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // checking for type intent filter
        if (intent.getAction().equals("registrationComplete")) {
            // subscribe to `global` topic to receive app wide notifications
            PushManager.getInstance().subscribe("global");
            // Static call that receives the activity this receiver was built with.
            LoginActivity.onRegistrationComplete(activity);
        } else if (intent.getAction().equals("pushNotification")) {
            // new push notification is received

            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            String time = intent.getStringExtra("time");

            // check for empty push message
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body) && !TextUtils.isEmpty(time)) {
                // Each part is on its own line, shown with the application context.
                Toast toast = Toast.makeText(activity.getApplicationContext(), title + "\n" + body + "\n" + time, Toast.LENGTH_LONG);
                // Centred vertically and stretched to the full screen width.
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.show();
            }

        }
    }
}
