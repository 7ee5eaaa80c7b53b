/*
 * Narrows the owner fragment's list to entries containing the typed text, ignoring case, and shows
 * the result in a new ArrayAdapter on its list view after every text change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SearchFilterWatcher implements TextWatcher {
	public final IPayAddBeneficiaryFragment owner;


	public SearchFilterWatcher(IPayAddBeneficiaryFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		if (cs.length() == 0) {
			// add all items
			IPayAddBeneficiaryFragment.reloadItems(owner);
			IPayAddBeneficiaryFragment.getListView(owner).setAdapter(
					new ArrayAdapter<String>(owner.getActivity(),
							android.R.layout.simple_list_item_1, IPayAddBeneficiaryFragment.getItems(owner)));
		} else {
			// perform search
			IPayAddBeneficiaryFragment.reloadItems(owner);
			// Reloading the full list just before means each search starts from all items, so
			// deleting characters widens the matches again instead of filtering an
			// already-filtered list.
			ArrayList<String> allListTemp = new ArrayList<String>(IPayAddBeneficiaryFragment.getItems(owner)
					.size());
			for (int i = 0; i < IPayAddBeneficiaryFragment.getItems(owner).size(); i++) {
				String data = IPayAddBeneficiaryFragment.getItems(owner).get(i);
				// E.g. typing "RA" keeps "Ravi" and "Kiran", since both sides are lowercased
				// before contains.
				if (data.toLowerCase().contains(cs.toString().toLowerCase()))
					allListTemp.add(data);
			}
			// set new list to main list
			IPayAddBeneficiaryFragment.getItems(owner).clear();
			IPayAddBeneficiaryFragment.setItems(owner, allListTemp);
			IPayAddBeneficiaryFragment.getListView(owner).setAdapter(
					new ArrayAdapter<String>(owner.getActivity(),
							android.R.layout.simple_list_item_1, IPayAddBeneficiaryFragment.getItems(owner)));
		}

		// The fragment's own adapter is notified too, on both branches.
		IPayAddBeneficiaryFragment.getAdapter(owner).notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
