/*
 * Filters the owner's list as the search text changes. Each change first restores the owner's
 * items with resetItems. For non-empty text it keeps only the items that contain the text,
 * ignoring case, and stores them back on the owner. It then sets a fresh ArrayAdapter on the
 * owner's ListView and notifies the owner's adapter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SpBankSearchWatcher implements TextWatcher
{
	public final SearchListFragment owner;
	
	public SpBankSearchWatcher(final SearchListFragment instance)
	{
		this.owner = instance;
	}
	
	@Override
	public void beforeTextChanged(final CharSequence charSequence, final int start, final int before, final int count)
	{
	
	}
	
	@Override
	public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count)
	{
		if (charSequence.length() == 0)
		{
			this.owner.resetItems(owner);
			this.owner.getListView(owner).setAdapter(new ArrayAdapter<>(this.owner.getActivity(),android.R.layout.simple_list_item_1,this.owner.getItems(owner)));
		}else
		{
			// The reset happens before each filter, so deleting characters widens the results:
			// after "sb", typing back to "s" matches every item that contains "s".
			this.owner.resetItems(owner);
			final ArrayList<String> arrayList=new ArrayList<>(this.owner.getItems(owner).size());
			for (int i=0;i<this.owner.getItems(owner).size();i++)
			{
				final String value = this.owner.getItems(owner).get(i);
				// Both sides are lowercased with the default locale, so "SBI" matches the query
				// "sb".
				if (value.toLowerCase().contains(charSequence.toString().toLowerCase()))
				{
					arrayList.add(value);
				}
			}
			this.owner.getItems(owner).clear();
			this.owner.setItems(owner,arrayList);
			this.owner.getListView(owner).setAdapter(new ArrayAdapter<>(this.owner.getActivity(),android.R.layout.simple_list_item_1,this.owner.getItems(owner)));
		}
		this.owner.getAdapter(owner).notifyDataSetChanged();
	}
	
	@Override
	public void afterTextChanged(final Editable editable)
	{
	
	}
}
