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
            DataCardRechargeFragment.setOperatorName(host, DataCardRechargeFragment.getOperatorList(host).get(position).getName());
            if (DataCardRechargeFragment.getOperatorList(host) != null) {
                DataCardRechargeFragment target = host;
                DataCardRechargeFragment.getRechargeHelper(host);
                // Looks up the code by name within the data card type; the else branch below looks
                // it up by name alone.
                DataCardRechargeFragment.setOperatorCode(target, DbHelper.findOperatorCode(host.getActivity(), DataCardRechargeFragment.getOperatorName(host), DataCardRechargeFragment.getDataCardType(host)));
            } else {
                DataCardRechargeFragment target = host;
                DataCardRechargeFragment.getRechargeHelper(host);
                String operatorCode = DbHelper.findOperatorCodeByName(host.getActivity(), DataCardRechargeFragment.getOperatorName(host));
                DataCardRechargeFragment.setOperatorCode(target, operatorCode);
            }


        } catch (Exception e) {
            // Any failure, including an out-of-range position, is logged and the stored operator
            // code is left unchanged.
            ErrorLogger.log(DataCardRechargeFragment.getTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
