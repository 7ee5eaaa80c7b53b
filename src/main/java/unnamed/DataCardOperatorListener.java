/*
 * Reacts to the data card operator spinner by taking the operator name at the chosen position from
 * the host's list and resolving its code through OperatorLookup. The data card type is passed as
 * well when the list is present.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Operator spinner of DataCardRechargeFragment: takes the chosen operator's name and code.
 */
public class DataCardOperatorListener implements AdapterView.OnItemSelectedListener {
    public final DataCardRechargeFragment host;

    public DataCardOperatorListener(DataCardRechargeFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        try {
            host.setOperatorName(host.getOperatorList().get(position).getName());
            // The lookup with the data card type is used when the operator list exists; otherwise
            // the code is looked up by name alone.
            if (host.getOperatorList() != null) {
                host.setOperatorCode(OperatorLookup.findOperatorCode(host.getActivity(), host.getOperatorName(), host.getDataCardType()));
            } else {
                host.setOperatorCode(OperatorLookup.findOperatorCodeByName(host.getActivity(), host.getOperatorName()));
            }


        } catch (Exception e) {
            ErrorLogger.log(DataCardRechargeFragment.getLogTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Clearing the selection leaves the last operator name and code in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
