/*
 * Reacts to a new operator choice on ElectricityPaymentFragment. It stores the chosen operator
 * name, looks up its operator code, clears the inputs, hides the field and result layouts, resets
 * the six field flags, and then lets applyOperatorFields show what that operator needs. The reset
 * has to come first so that fields from the previous operator do not stay visible or filled.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class ServiceSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ElectricityPaymentFragment owner;

    public ServiceSpinnerListener(ElectricityPaymentFragment owner){
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The spinner position indexes straight into the fragment's operator items, so the
            // spinner and that list must be in the same order.
            ElectricityPaymentFragment.setSelectedOperator(owner, ElectricityPaymentFragment.getOperatorItems(owner).get(position).getName());
            String operatorCode;
            if (ElectricityPaymentFragment.getOperatorItems(owner) != null) {
                // The code is looked up from the operator name together with the fragment's
                // service type.
                operatorCode = OperatorLookup.findOperatorCode(owner.getActivity(), ElectricityPaymentFragment.getSelectedOperator(owner), ElectricityPaymentFragment.getServiceType(owner));
            } else {
                operatorCode = OperatorLookup.findOperatorCodeByName(owner.getActivity(), ElectricityPaymentFragment.getSelectedOperator(owner));
            }
            ElectricityPaymentFragment.setOperatorCode(owner, operatorCode);
            // Reset everything...
            ElectricityPaymentFragment.getAccountNumberField(owner).setText("");
            ElectricityPaymentFragment.getTextFieldOne(owner).setText("");
            ElectricityPaymentFragment.getTextFieldTwo(owner).setText("");
            ElectricityPaymentFragment.getMobileField(owner).setText("");
            ElectricityPaymentFragment.getAccountLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getButtonLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getMobileLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getBillDetailsLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getPayLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getBillInfoLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getDropFieldOneLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getTextFieldOneLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getDropFieldTwoLayout(owner).setVisibility(View.GONE);
            ElectricityPaymentFragment.getTextFieldTwoLayout(owner).setVisibility(View.GONE);

            // Cleared here so that flags left from the previous operator cannot carry into
            // applyOperatorFields.
            ElectricityPaymentFragment.setFieldOneVisible(owner, false);
            ElectricityPaymentFragment.setFieldOneDropdown(owner, false);
            ElectricityPaymentFragment.setFieldOneTextbox(owner, false);
            ElectricityPaymentFragment.setFieldTwoVisible(owner, false);
            ElectricityPaymentFragment.setFieldTwoDropdown(owner, false);
            ElectricityPaymentFragment.setFieldTwoTextbox(owner, false);

            ElectricityPaymentFragment.applyOperatorFields(owner, ElectricityPaymentFragment.getOperatorCode(owner));

        } catch (Exception ex) {
            // Any failure is logged and swallowed, which can leave the fragment only partly reset.
            ErrorLogger.log(ElectricityPaymentFragment.getLogTag());
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
