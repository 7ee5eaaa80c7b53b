/*
 * On each pick, the entry's title is stored as the selected operator. ItemHolder.operators is then
 * scanned for the MobileOperator of that name, and its R-offers are requested once, but only if
 * the trimmed number field is exactly 10 characters long.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Operator spinner of RechargeOffersFragment: asks for the chosen operator's R-offers for the
 * 10-digit number.
 */
public class OperatorSelectionListener implements AdapterView.OnItemSelectedListener {
    public final RechargeOffersFragment fragment;

    public OperatorSelectionListener(RechargeOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            fragment.setSelectedOperator(((SpinnerEntry) parent.getItemAtPosition(position)).getTitle());
            String number = fragment.getNumberInput().getText().toString().trim();
            // Each row is cast to MobileOperator, so a row of another type throws and is handled
            // by the catch below.
            for (Object row : ItemHolder.operators) {
                MobileOperator offer = (MobileOperator) row;
                // Example: "98765 43210" trims to 11 characters, because the inner space stays, so
                // no request is sent.
                if (offer.getOperator().equals(fragment.getSelectedOperator()) && number.length() == 10) {
                    fragment.relaySendOfferRequest(offer.getRofferCode(), number);
                    return;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(RechargeOffersFragment.getLogTag());
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
