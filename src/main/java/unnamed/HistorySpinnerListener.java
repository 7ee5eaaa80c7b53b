/*
 * Keeps HistoryActivity's selected filter in step with its spinner, using the spinner's own
 * selected item text rather than the position passed in.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixmefen.activity.HistoryActivity;

public class HistorySpinnerListener implements AdapterView.OnItemSelectedListener {

    public final HistoryActivity activity;

    public HistorySpinnerListener(HistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            HistoryActivity.setSelectedFilter(activity, HistoryActivity.getSpinner(activity).getSelectedItem().toString());
        } catch (Exception ex){
            // A failure is logged and not rethrown to the spinner.
            ErrorLogger.log(HistoryActivity.TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
