package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixmefen.activity.TransactionActivity;

/**
 * Filters a screen's result list as its search field changes.
 */
public class SearchTextWatcher implements TextWatcher {
    public final TransactionActivity activity;

    public SearchTextWatcher(TransactionActivity activity) {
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
        if (TransactionActivity.getAdapter(activity) != null) {
            TransactionActivity.getAdapter(activity).filter(TransactionActivity.getSearchField(activity).getText().toString().trim());
        }
    }
}
