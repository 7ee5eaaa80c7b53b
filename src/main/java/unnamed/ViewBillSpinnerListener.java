/*
 * Reacts to the operator spinner on the bill screen: it stores the name of the operator at the
 * chosen position through ViewBillActivity's static accessors, then resolves its code through
 * OperatorLookup. It passes the bill category along when the operator list is present and falls
 * back to the name alone otherwise. Errors are logged under the activity's tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixmefen.activity.ViewBillActivity;

/**
 * Operator spinner of ViewBillActivity: takes the chosen operator's name and code.
 */
public class ViewBillSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ViewBillActivity activity;

    public ViewBillSpinnerListener(ViewBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {

            // The position indexes the activity's operator list directly, so the spinner entries
            // must be in the same order as that list.
            ViewBillActivity.setSelectedOperator(activity, ViewBillActivity.getOperators(activity).get(position).getName());
            // With the list present, the code is looked up from the name and bill category;
            // otherwise it is looked up from the name alone.
            if (ViewBillActivity.getOperators(activity) != null) {
                ViewBillActivity.setSelectedOperatorCode(activity, OperatorLookup.findOperatorCode(activity.context, ViewBillActivity.getSelectedOperator(activity), ViewBillActivity.getBillCategory(activity)));
            } else {
                ViewBillActivity.setSelectedOperatorCode(activity, OperatorLookup.findOperatorCodeByName(activity.context, ViewBillActivity.getSelectedOperator(activity)));
            }
        } catch (Exception e) {
            ErrorLogger.log(ViewBillActivity.TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Clearing the selection changes nothing, so the last operator and code remain.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
