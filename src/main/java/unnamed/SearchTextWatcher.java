/*
 * Each constructor ties one screen's adapter filter to that screen's search field, and
 * afterTextChanged runs it once per edit with the field's full current text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixmefen.activity.TransactionActivity;
import com.ixmefen.activity.UserPaymentRequestActivity;

/**
 * Filters a loaded list (RBL beneficiaries, downline payment requests, transaction
 * search results) as its search text changes.
 */
public class SearchTextWatcher implements TextWatcher {
    public final Runnable filter;

    public SearchTextWatcher(final BeneficiaryListFragment fragment) {
        filter = () -> fragment.beneficiaryAdapter.filter(BeneficiaryListFragment.getSearchInput(fragment).getText().toString());
    }

    public SearchTextWatcher(final UserPaymentRequestActivity activity) {
        filter = () -> UserPaymentRequestActivity.getAdapter(activity).filter(UserPaymentRequestActivity.getSearchField(activity).getText().toString());
    }

    public SearchTextWatcher(final TransactionActivity activity) {
        // Only the transaction search trims its text, so spaces typed around a query are ignored
        // here but passed on by the other two.
        filter = () -> TransactionActivity.getAdapter(activity).filter(TransactionActivity.getSearchField(activity).getText().toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filter reads the field again instead of s, and both hold the same text at this
        // point.
        filter.run();
    }
}
