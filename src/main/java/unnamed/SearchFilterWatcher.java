package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Filters the host dialog's string list on every text change.
 */
public class SearchFilterWatcher implements TextWatcher {
	public final DialogHost owner;


	public SearchFilterWatcher(DialogHost owner) {
		this.owner=owner;
	}

	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		if (cs.length() == 0) {
			// add all items
			DialogHost.reloadItems(owner);
			DialogHost.getListView(owner).setAdapter(
					new ArrayAdapter<String>(owner.getActivity(),
							android.R.layout.simple_list_item_1, DialogHost.getItems(owner)));
		} else {
			// perform search
			DialogHost.reloadItems(owner);
			ArrayList<String> allListTemp = new ArrayList<String>(DialogHost.getItems(owner)
					.size());
			for (int i = 0; i < DialogHost.getItems(owner).size(); i++) {
				String data = DialogHost.getItems(owner).get(i);
				if (data.toLowerCase().contains(cs.toString().toLowerCase()))
					allListTemp.add(data);
			}
			// set new list to main list
			DialogHost.getItems(owner).clear();
			// The filtered list replaces the host's items, and a new ArrayAdapter is set on each
			// change.
			DialogHost.setItems(owner, allListTemp);
			DialogHost.getListView(owner).setAdapter(
					new ArrayAdapter<String>(owner.getActivity(),
							android.R.layout.simple_list_item_1, DialogHost.getItems(owner)));
		}

		// The host's own adapter is also notified, in both branches.
		DialogHost.getAdapter(owner).notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
