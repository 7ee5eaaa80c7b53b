package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixmefen.R;

import java.util.ArrayList;

/**
 * A list of the SP bank names (DataStore.banks) with a search field that filters it as one types.
 */
public class SearchListFragment extends BaseFragment {
    public ListView listView;
    public ArrayList<String> items = new ArrayList<String>();
    public ArrayAdapter<String> adapter;

    /** Rebuilds the full list of bank names. */
    public static void resetItems(SearchListFragment owner) {
        owner.items = new ArrayList<String>();
        for (StringPairModel bank : DataStore.banks) {
            owner.items.add(bank.getKey());
        }
    }

    public static ListView getListView(SearchListFragment owner) {
        return owner.listView;
    }

    public static ArrayList<String> getItems(SearchListFragment owner) {
        return owner.items;
    }

    public static void setItems(SearchListFragment owner, ArrayList<String> items) {
        owner.items = items;
    }

    public static ArrayAdapter<String> getAdapter(SearchListFragment owner) {
        return owner.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sp_banks, container, false);
        listView = view.findViewById(R.id.bank_list);
        resetItems(this);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.bank_search)).addTextChangedListener(new SearchTextWatcher4(this));
        return view;
    }
}
