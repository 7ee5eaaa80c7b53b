/*
 * Resolves the pick the same way as the postpaid listener: position to name, then name and prepaid
 * type to code. The code is also passed to selectOfferStatic, which decides the plan buttons.
 * Errors are logged and ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Operator spinner of PrepaidFragment: takes the chosen operator's name and code and shows the
 * plan buttons that operator has.
 */
public class PrepaidOperatorListener implements AdapterView.OnItemSelectedListener {
    public final PrepaidFragment fragment;

    public PrepaidOperatorListener(PrepaidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            String name = PrepaidFragment.setOperatorName(fragment, PrepaidFragment.getOperatorList(fragment).get(position).getName());
            // When no operator matches within the prepaid type, the code is "" and
            // selectOfferStatic receives that.
            String code = PrepaidFragment.setOperatorCode(fragment, OperatorLookup.findOperatorCode(fragment.getActivity(), name, PrepaidFragment.getPrepaidType(fragment)));
            PrepaidFragment.selectOfferStatic(fragment, code);
        } catch (Exception e) {
            ErrorLogger.log(PrepaidFragment.getLogTag());
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
