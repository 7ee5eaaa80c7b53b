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
        // Finds the first pair whose key equals the clicked item and writes its value into both
        // fields. No match leaves both unchanged, and each key must be non-null.
        if (AppCache.stringPairs != null && AppCache.stringPairs.size() > 0) {
            for (int i = 0; i < AppCache.stringPairs.size(); i++) {
                if (AppCache.stringPairs.get(i).getKey().equals(SelectionFragment.getItems(this.owner).get(pos))) {
                    SelectionFragment.getPrimaryField(this.owner).setText(AppCache.stringPairs.get(i).getValue());
                    SelectionFragment.getSecondaryField(this.owner).setText(AppCache.stringPairs.get(i).getValue());
                    return;
                }
            }
        }
    }
}
