/*
 * Sends a click on its view to ReportActivity.onBackPressed, so the view acts like the system back
 * key.
 */
package unnamed;

import android.view.View;

import com.ixmefen.activity.ReportActivity;

public class ReportBackClickListener implements View.OnClickListener {
    public final ReportActivity activity;

    public ReportBackClickListener(ReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
