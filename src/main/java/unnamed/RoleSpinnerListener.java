/*
 * Handles a role chosen in the create-user form. It records the role and finds the matching
 * DataStore.roleEntries entry to set the parent id. From the user type and its default package, it
 * then decides whether to show the package layout. All reads and writes go through static
 * accessors on CreateUserActivity, so the listener keeps no state besides the activity. When the
 * role is null, equals the previous role, or the entry list is null or empty, the parent id is
 * reset to an empty string.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixmefen.activity.CreateUserActivity;

public class RoleSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CreateUserActivity activity;

    public RoleSpinnerListener(CreateUserActivity createUserActivity) {
        activity = createUserActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The role is taken from the text of the selected spinner item, not from the position
            // argument.
            CreateUserActivity.setSelectedRole(activity, CreateUserActivity.getRoleSpinner(activity).getSelectedItem().toString());
            // The lookup runs only for a role that differs from previousRole; choosing the same
            // role again falls through to the reset below.
            if (CreateUserActivity.getSelectedRole(activity) != null && !CreateUserActivity.getSelectedRole(activity).equals(CreateUserActivity.getPreviousRole(activity))) {
                if (DataStore.roleEntries != null && DataStore.roleEntries.size() > 0) {
                    // The scan does not stop at a match, so with duplicate roles the last entry's
                    // id wins and the form may refresh once per match.
                    for (int i = 0; i < DataStore.roleEntries.size(); i++) {
                        if (DataStore.roleEntries.get(i).getRole().equals(CreateUserActivity.getSelectedRole(activity))) {
                            CreateUserActivity.setParentId(activity, DataStore.roleEntries.get(i).getId());
                            // A stored id for the user type hides the layout; otherwise it is shown and the form refreshed
                            if (CreateUserActivity.getUserType(activity).equals("MDealer")) {
                                if (CreateUserActivity.getDefaultPackages(activity).getMasterDistPackage().equals("null") ||
                                        CreateUserActivity.getDefaultPackages(activity).getMasterDistPackage().length() == 0) {
                                    CreateUserActivity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                                } else {
                                    CreateUserActivity.getPackageLayout(activity).setVisibility(View.GONE);
                                    // Storing the default package as the previous role makes a later
                                    // reselect of the same role skip the lookup, and continue
                                    // skips the form refresh.
                                    CreateUserActivity.setPreviousRole(activity, CreateUserActivity.getDefaultPackages(activity).getMasterDistPackage());
                                    continue;
                                }
                            } else if (CreateUserActivity.getUserType(activity).equals("Dealer")) {
                                if (CreateUserActivity.getDefaultPackages(activity).getDistributorPackage().equals("null") ||
                                        CreateUserActivity.getDefaultPackages(activity).getDistributorPackage().length() == 0) {
                                    CreateUserActivity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                                } else {
                                    CreateUserActivity.getPackageLayout(activity).setVisibility(View.GONE);
                                    CreateUserActivity.setPreviousRole(activity, CreateUserActivity.getDefaultPackages(activity).getDistributorPackage());
                                    continue;
                                }
                            } else if (CreateUserActivity.getUserType(activity).equals("Vendor")) {
                                if (CreateUserActivity.getDefaultPackages(activity).getRetailerPackage().equals("null") ||
                                        CreateUserActivity.getDefaultPackages(activity).getRetailerPackage().length() == 0) {
                                    CreateUserActivity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                                } else {
                                    CreateUserActivity.getPackageLayout(activity).setVisibility(View.GONE);
                                    CreateUserActivity.setPreviousRole(activity, CreateUserActivity.getDefaultPackages(activity).getRetailerPackage());
                                    continue;
                                }
                            } else {
                                CreateUserActivity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                            }
                            CreateUserActivity.refreshForm(activity);
                        }
                    }
                    // Returning here skips the reset, so a role with no matching entry keeps the
                    // parent id set earlier.
                    return;
                }
            }
            CreateUserActivity.setParentId(activity, "");
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are logged under the activity's tag, not this listener's.
            ErrorLogger.log(CreateUserActivity.TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
