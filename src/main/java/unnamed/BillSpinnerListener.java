package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class BillSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final DataCardRechargeFragment host;

    public BillSpinnerListener(DataCardRechargeFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        try {
            // Reads the list before its null check, so a null list throws here and ends in the
            // catch block below.
            host.setOperatorName(host.getOperatorList().get(position).getName());
            if (host.getOperatorList() != null) {
                DataCardRechargeFragment target = host;
                host.getRechargeHelper();
                // Looks up the code by name within the data card type; the else branch below looks
                // it up by name alone.
                target.setOperatorCode(OperatorLookup.findOperatorCode(host.getActivity(), host.getOperatorName(), host.getDataCardType()));
            } else {
                DataCardRechargeFragment target = host;
                host.getRechargeHelper();
                String operatorCode = OperatorLookup.findOperatorCodeByName(host.getActivity(), host.getOperatorName());
                target.setOperatorCode(operatorCode);
            }


        } catch (Exception e) {
            // Any failure, including an out-of-range position, is logged and the stored operator
            // code is left unchanged.
            ErrorLogger.log(DataCardRechargeFragment.getLogTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
