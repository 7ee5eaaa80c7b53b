/*
 * Maps the package name chosen in the spinner to an id by scanning DataStore.optionList, and
 * writes both back to CreateUserActivity through its static setters.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixmefen.activity.CreateUserActivity;

/**
 * Package picker of the create-user screen: stores the chosen package name and finds its id.
 */
public class PackageSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final CreateUserActivity activity;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            CreateUserActivity.setSelectedName(activity, CreateUserActivity.getSpinner(activity).getSelectedItem().toString());
            // An empty name, or a null or empty option list, sets the id to an empty string.
            if (CreateUserActivity.getSelectedName(activity) != null && CreateUserActivity.getSelectedName(activity).length() > 0) {
                if (DataStore.optionList != null && DataStore.optionList.size() > 0) {
                    // The scan does not stop at a match, so with duplicate names the last entry's
                    // id wins; when no name matches, the id from the earlier selection stays.
                    for (int i = 0; i < DataStore.optionList.size(); i++) {
                        if (DataStore.optionList.get(i).getName().equals(CreateUserActivity.getSelectedName(activity))) {
                            CreateUserActivity.setSelectedId(activity, DataStore.optionList.get(i).getId());
                        }
                    }
                } else {
                    CreateUserActivity.setSelectedId(activity, "");
                }
            } else {
                CreateUserActivity.setSelectedId(activity, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(CreateUserActivity.TAG);
            ErrorLogger.log(e);
        }
    }

    public PackageSpinnerListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
