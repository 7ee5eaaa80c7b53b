package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the IPay beneficiary list by name, account or bank as the search text changes.
 */
public class IPayBeneficiarySearchWatcher implements TextWatcher {
    public final BeneficiariesFragment fragment;

    public IPayBeneficiarySearchWatcher(BeneficiariesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Runs on every keystroke with the full current text. Clearing the field passes an empty
        // string, which shows all rows.
        fragment.adapter.filter(cs.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
