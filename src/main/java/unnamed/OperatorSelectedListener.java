/*
 * Handles operator spinner picks for one of two forms, chosen by the constructor used, so exactly
 * one of dth and gas is non-null. Gas picks go straight to the gas fragment. DTH picks take the
 * operator name at the same position, look up its code by name and service type, then load plans
 * and look up customer info with that code. Any exception is logged and the pick is otherwise
 * ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Operator spinner of the DTH and gas forms: takes the chosen operator's name and code (DTH: and
 * shows its plan and customer-info buttons).
 */
public class OperatorSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DthRechargeFragment dth;
    public final GasRechargeFragment gas;

    public OperatorSelectedListener(DthRechargeFragment dth) {
        this.dth = dth;
        this.gas = null;
    }

    public OperatorSelectedListener(GasRechargeFragment gas) {
        this.dth = null;
        this.gas = gas;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Gas is checked first; when it is null, the DTH constructor was used and dth is
            // non-null.
            if (gas != null) {
                gas.selectOperator(position);
                return;
            }
            String name = DthRechargeFragment.setSelectedOperator(dth, DthRechargeFragment.getOperatorItems(dth).get(position).getName());
            // The code is "" when DataStore.providers has no operator with that name in the
            // service type, and that empty code still goes on to loadPlans and lookupCustomerInfo.
            String code = DthRechargeFragment.setOperatorId(dth, OperatorLookup.findOperatorCode(dth.getActivity(), name, DthRechargeFragment.getServiceType(dth)));
            DthRechargeFragment.loadPlans(dth, code);
            DthRechargeFragment.lookupCustomerInfo(dth, code);
        } catch (Exception e) {
            ErrorLogger.log(DthRechargeFragment.getLogTag());
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
