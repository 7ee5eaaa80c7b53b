/*
 * On each selection in the dropdown, stores the chosen item's text in the fragment and looks up
 * the matching field id through ServiceHelper. Any exception is logged and ignored, so a bad
 * selection does not crash the screen. Clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Field-two dropdown of ElectricityPaymentFragment: keeps the chosen option and the value sent for
 * it.
 */
public class FieldTwoSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ElectricityPaymentFragment fragment;

    public FieldTwoSpinnerListener(ElectricityPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // If no item is selected, getSelectedItem returns null and the toString call throws;
            // the catch below handles it.
            ElectricityPaymentFragment.setSelectedFieldTwo(this.fragment, ElectricityPaymentFragment.getDropFieldTwoSpinner(this.fragment).getSelectedItem().toString());
            if (ElectricityPaymentFragment.getSelectedFieldTwo(this.fragment) != null) {
                // The lookup uses the fragment's activity as its Context and matches on the
                // selected item's text.
                ElectricityPaymentFragment.setFieldTwoId(this.fragment, ServiceHelper.findFieldId(this.fragment.getActivity(), ElectricityPaymentFragment.getSelectedFieldTwo(this.fragment)));
            }
        } catch (Exception e) {
            // The fragment's log tag is logged first, then the exception, which is then ignored.
            ErrorLogger.log(ElectricityPaymentFragment.getLogTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
