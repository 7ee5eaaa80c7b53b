package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the RBL beneficiary list as the search text changes.
 */
public class SearchTextWatcher implements TextWatcher {
    public final BeneficiaryListFragment fragment;

    public SearchTextWatcher(BeneficiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.beneficiaryAdapter.filter(BeneficiaryListFragment.getSearchInput(fragment).getText().toString());
    }
}
