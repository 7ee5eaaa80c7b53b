/*
 * Filters a SearchableListView as the user types: each text change first calls prepareItems, then
 * keeps only the items containing the typed text regardless of case, stores that result back as
 * the view's items and sets a new ArrayAdapter over it. Cleared text keeps every prepared item.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SearchableListTextWatcher implements TextWatcher {

    public final SearchableListView owner;

    public SearchableListTextWatcher(SearchableListView host) {
        owner = host;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() == 0) {
            // cancel the search
            SearchableListView.prepareItems(owner);
            SearchableListView.getListView(owner).setAdapter(new ArrayAdapter<>(owner.getContext(), android.R.layout.simple_list_item_1, SearchableListView.getItems(owner)));
        } else {
            SearchableListView.prepareItems(owner);
            // search the key word
            ArrayList<String> searchResult = new ArrayList<String>(SearchableListView.getItems(owner).size());
            for (int i = 0; i < SearchableListView.getItems(owner).size(); i++) {
                String current = SearchableListView.getItems(owner).get(i);
                // Case-insensitive substring match: typing "del" keeps "Model" and "DELTA" but not
                // "Dial".
                if (current.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    searchResult.add(current);
                }
            }
            // The filtered list is a separate object, so clearing the old one does not empty it;
            // afterwards getItems returns only the matches.
            SearchableListView.getItems(owner).clear();
            SearchableListView.setItems(owner, searchResult);
            SearchableListView.getListView(owner).setAdapter(new ArrayAdapter<>(owner.getContext(), android.R.layout.simple_list_item_1, SearchableListView.getItems(owner)));

        }
        // Notifies whatever adapter getAdapter returns, after the new ArrayAdapter has been set on
        // the list view.
        SearchableListView.getAdapter(owner).notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
