/*
 * On each dropdown pick, stores the picked option's text on ElectricityPaymentFragment. It then
 * looks up, through ServiceHelper, the id belonging to that name for the fragment's current
 * operator and stores that id too.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Field-one dropdown of ElectricityPaymentFragment: keeps the chosen option and the value sent for
 * it.
 */
public class FieldOneSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ElectricityPaymentFragment fragment;

    public FieldOneSpinnerListener(ElectricityPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // setSelectedFieldOne hands back the name it stored, which then serves as the key for
            // the id lookup.
            String name = ElectricityPaymentFragment.setSelectedFieldOne(fragment, ElectricityPaymentFragment.getDropFieldOneSpinner(fragment).getSelectedItem().toString());
            ElectricityPaymentFragment.setFieldOneId(fragment, ServiceHelper.findFieldOneId(ElectricityPaymentFragment.getOperatorCode(fragment), name));
        } catch (Exception e) {
            ErrorLogger.log(ElectricityPaymentFragment.getLogTag());
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
