/*
 * Click handler that sends a view click to the activity's onBackPressed, so that view behaves like
 * the system back action.
 */
package unnamed;

import android.view.View;

import com.ixmefen.plan.activity.PlanActivity;

public class PlanBackClickListener implements View.OnClickListener {

    public final PlanActivity activity;

    public PlanBackClickListener(PlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
