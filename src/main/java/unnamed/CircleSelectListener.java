package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Circle spinner of DthPlanFragment: a chosen circle loads the operator's DTH packages for it.
 */
public class CircleSelectListener implements AdapterView.OnItemSelectedListener {
    public static final String TAG = "CircleSelectListener";
    public final DthPlanFragment fragment;

    public CircleSelectListener(DthPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The title is stored before the placeholder check, so picking position 0 still
            // replaces the stored circle.
            String circle = DthPlanFragment.setSelectedCircle(fragment, DthPlanFragment.getCircleItems(fragment).get(position).getTitle());
            // Position 0 is the placeholder the spinner shows first: nothing is asked for yet.
            if (position == 0 || !DthPlanFragment.checkSelection(fragment)) {
                return;
            }
            // Matched by title. A title listed twice sends one request per match, and an unknown
            // title sends none.
            for (CircleInfo info : ItemHolder.circles) {
                if (info.getTitle().equals(circle)) {
                    DthPlanFragment.requestPlans(fragment, DthPlanFragment.findOperatorCode(fragment, fragment.opCode), info.getCode());
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
