/*
 * When a list item is tapped, finds the bank in DataStore.banks whose key equals the item's label
 * and writes that bank's value into both the IFSC field and the selected label.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectionFragment owner;

    public ListItemClickListener(SelectionFragment receiver) {
        this.owner = receiver;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // A null or empty bank list leaves both fields as they are.
        if (DataStore.banks != null && DataStore.banks.size() > 0) {
            for (int i = 0; i < DataStore.banks.size(); i++) {
                // The first matching key wins; if no key matches, nothing changes.
                if (DataStore.banks.get(i).getKey().equals(SelectionFragment.getItems(this.owner).get(pos))) {
                    SelectionFragment.getIfscField(this.owner).setText(DataStore.banks.get(i).getValue());
                    SelectionFragment.getSelectedLabel(this.owner).setText(DataStore.banks.get(i).getValue());
                    return;
                }
            }
        }
    }
}
