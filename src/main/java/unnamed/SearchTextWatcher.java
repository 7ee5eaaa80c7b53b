package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixmefen.activity.TransactionActivity;

/**
 * Filters a list as its search text changes: the RBL beneficiary list or the transaction search
 * results.
 */
public class SearchTextWatcher implements TextWatcher {
    public final BeneficiaryListFragment fragment;
    public final TransactionActivity activity;

    public SearchTextWatcher(BeneficiaryListFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public SearchTextWatcher(TransactionActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment != null) {
            fragment.beneficiaryAdapter.filter(BeneficiaryListFragment.getSearchInput(fragment).getText().toString());
        } else if (TransactionActivity.getAdapter(activity) != null) {
            TransactionActivity.getAdapter(activity).filter(TransactionActivity.getSearchField(activity).getText().toString().trim());
        }
    }
}
