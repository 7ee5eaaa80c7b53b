package unnamed;

import android.widget.BaseAdapter;

/**
 * Base of the list and grid adapters whose rows are not looked up by getItem: no item, the
 * position as id.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    @Override
    public T getItem(int position) {
        // Always null here; a subclass that needs getItem must override it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
