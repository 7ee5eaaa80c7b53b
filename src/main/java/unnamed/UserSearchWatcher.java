/*
 * Text watcher that refilters the user list adapter after each edit, using the whole current text
 * of the activity's search field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixmefen.activity.UserListActivity;

/**
 * Filters the loaded user list as the search text changes.
 */
public class UserSearchWatcher implements TextWatcher {
    public final UserListActivity activity;

    public UserSearchWatcher(UserListActivity activity) {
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
        // With no adapter yet, an edit is ignored rather than filtered.
        if (UserListActivity.getAdapter(activity) != null) {
            UserListActivity.getAdapter(activity).filter(UserListActivity.getSearchField(activity).getText().toString());
        }
    }
}
