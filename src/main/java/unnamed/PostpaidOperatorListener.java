/*
 * Maps the picked spinner position to the operator name in the fragment's operator list and stores
 * it. It then stores the code that OperatorLookup finds for that name within the fragment's
 * recharge type. Errors, such as a position outside the list, are logged and ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Operator spinner of PostpaidRechargeFragment: takes the chosen operator's name and code.
 */
public class PostpaidOperatorListener implements AdapterView.OnItemSelectedListener {
    public final PostpaidRechargeFragment fragment;

    public PostpaidOperatorListener(PostpaidRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            String name = PostpaidRechargeFragment.setSelectedOperator(fragment, PostpaidRechargeFragment.getOperatorList(fragment).get(position).getName());
            // An operator that is missing from DataStore.providers for that type yields the code
            // "".
            PostpaidRechargeFragment.setOperatorCode(fragment, OperatorLookup.findOperatorCode(fragment.getActivity(), name, PostpaidRechargeFragment.getRechargeType(fragment)));
        } catch (Exception e) {
            ErrorLogger.log(PostpaidRechargeFragment.getLogTag());
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
