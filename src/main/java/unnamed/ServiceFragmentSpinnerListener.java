/*
 * When a service is picked, stores its spinner text on the fragment, clears the current service
 * list and reloads it through OperatorLookup.loadServices for the fragment's service code.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class ServiceFragmentSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ServiceFragment owner;

    public ServiceFragmentSpinnerListener(ServiceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            ServiceFragment.setSelectedService(owner, ServiceFragment.getServiceSpinner(owner).getSelectedItem().toString());
            if (ServiceFragment.getSelectedService(owner) != null) {
                ServiceFragment fragment = owner;
                ServiceFragment.resetServices(owner);
                ServiceFragment.setServices(fragment, OperatorLookup.loadServices(owner.context, ServiceFragment.getServiceCode(owner)));
            }
        } catch (Exception e) {
            // If loadServices throws, the list stays cleared because resetServices ran first; the
            // error is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
