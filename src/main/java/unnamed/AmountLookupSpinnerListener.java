/*
 * Reacts to a spinner choice on SelectionScreen: it stores the chosen text as the selected value,
 * then sets the lookup value either from ValueLookup.lookup on owner.ta or to an empty string.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class AmountLookupSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SelectionScreen owner;

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        try {
            SelectionScreen.setSelectedValue(owner, SelectionScreen.getSpinner(owner).getSelectedItem().toString());
            // The lookup runs only when getData is non-null and the choice differs from the
            // default value; otherwise the lookup value is cleared to an empty string.
            if (SelectionScreen.getData(owner) != null && !SelectionScreen.getSelectedValue(owner).equals(SelectionScreen.getDefaultValue(owner))) {
                SelectionScreen.getHelper(owner);
                String code = SelectionScreen.getSelectedValue(owner);
                String amount = ValueLookup.lookup(owner.ta, code);
                SelectionScreen.setLookupValue(owner, amount);
            } else {
                SelectionScreen.setLookupValue(owner, "");
            }
        } catch (Exception e) {
            // Any exception is only printed, so the lookup value keeps whatever it held before.
            e.printStackTrace();
        }
    }

    public AmountLookupSpinnerListener(SelectionScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
