/*
 * Hands every click on the view it is set on to the stored activity's onNavigationClick method.
 */
package unnamed;

import android.view.View;

import com.ixmefen.activity.CustomActivity;

public class ActivityNavigationListener implements View.OnClickListener {
    public final CustomActivity activity;

    public ActivityNavigationListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNavigationClick();
    }
}
