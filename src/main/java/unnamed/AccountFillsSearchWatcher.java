/*
 * Passes the trimmed search text to the statement adapter after each edit of the field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixmefen.activity.AccountFillsActivity;

/**
 * Filters the statement rows as the search field changes.
 */
public class AccountFillsSearchWatcher implements TextWatcher {
    public final AccountFillsActivity activity;

    public AccountFillsSearchWatcher(AccountFillsActivity activity) {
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
        // Edits made while the activity has no adapter yet are not filtered; the first edit after
        // it exists is.
        if (activity.adapter != null) {
            activity.adapter.filter(s.toString().trim());
        }
    }
}
