/*
 * Re-filters the adapter on BankDetailsActivity after every edit of its search field. It reads the
 * field's whole text rather than the change ranges, so each keystroke filters afresh from the full
 * query.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixmefen.activity.BankDetailsActivity;

/**
 * Filters the loaded bank accounts as the search text changes.
 */
public class BankSearchWatcher implements TextWatcher {
    public final BankDetailsActivity activity;

    public BankSearchWatcher(BankDetailsActivity activity) {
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
        // The query is read from activity.searchField, not from the Editable passed in.
        activity.adapter.filter(activity.searchField.getText().toString());
    }
}
