/*
 * Builds the plan fragment that the activity's title and plan mode call for and adds it to
 * plan_container, passing the operator code, operator name and number as arguments. The choice
 * depends only on activity fields, not on the spinner position, so every selection leads to the
 * same fragment type.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.ixmefen.R;
import com.ixmefen.plan.activity.PlanActivity;

/**
 * Plan-type spinner of PlanActivity: shows the plan screen for the type the activity was started
 * with (mobile R-offers, mobile plans or DTH packages), handing on the operator and number extras.
 */
public class PlanItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PlanActivity activity;

    public PlanItemSelectedListener(PlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = null;
        // Mobile with the R-offer mode gets RechargeOffersFragment, mobile in any other mode gets
        // MobilePlanFragment, and DTH gets DthPlanFragment; any other title leaves fragment null.
        if (AppConstants.mobileType.equals(activity.title) && AppConstants.rofferType.equals(activity.planMode)) {
            fragment = RechargeOffersFragment.newInstance();
        } else if (AppConstants.mobileType.equals(activity.title)) {
            fragment = new MobilePlanFragment();
        } else if (AppConstants.dthType.equals(activity.title)) {
            fragment = DthPlanFragment.newInstance();
        }
        // The fragment is added only once: when the container already holds a fragment, later
        // selections change nothing, and an unknown title adds nothing.
        if (fragment == null || activity.getSupportFragmentManager().findFragmentById(R.id.plan_container) != null) {
            return;
        }
        // The operator code, name and number travel as fragment arguments, read from the fields
        // the activity holds.
        Bundle args = new Bundle();
        args.putString(AppConstants.keyOpCode, activity.opCode);
        args.putString(AppConstants.keyOpName, activity.opName);
        args.putString(AppConstants.keyInputNumber, activity.inputNumber);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.plan_container, fragment).commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
