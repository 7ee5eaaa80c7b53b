/*
 * Shows every bank key from DataStore.banks in a ListView and attaches SpBankSearchWatcher to the
 * search field. The static accessors let that watcher and subclasses read and replace the items
 * and the adapter. While the view exists it hears every request that finishes on the shared Volley
 * queue, and it rebuilds the list when the search field is empty and the count shown differs from
 * DataStore.banks, so banks loaded after the screen opened appear.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixmefen.R;

import java.util.ArrayList;

/**
 * A list of the SP bank names (DataStore.banks) with a search field that filters it as one types.
 * Banks that arrive after the list is made fill it when their request finishes.
 */
public class SearchListFragment extends BaseFragment implements RequestQueue.RequestFinishedListener<Object> {
    public ListView listView;
    public ArrayList<String> items = new ArrayList<String>();
    public ArrayAdapter<String> adapter;

    /** Rebuilds the full list of bank names. */
    public static void resetItems(SearchListFragment owner) {
        // A new list is made rather than clearing the old one. The adapter keeps the list it was
        // built with, so the new names show only once showBanks builds a new adapter.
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
        showBanks();
        ((EditText) view.findViewById(R.id.bank_search)).addTextChangedListener(new SpBankSearchWatcher(this));
        QueueProvider.getInstance(getActivity()).getRequestQueue().addRequestFinishedListener(this);
        return view;
    }

    /** Lists every bank name. */
    public void showBanks() {
        resetItems(this);
        // A new adapter is built each time over the freshly made list.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        // This runs for every finished request on the shared queue, whatever it was for. Text in
        // the search field keeps the filtered view, and equal counts mean nothing new: 120 shown
        // of 120 is skipped, while 0 shown of 120 rebuilds.
        if (((EditText) getView().findViewById(R.id.bank_search)).length() == 0 && items.size() != DataStore.banks.size()) {
            showBanks();
        }
    }

    @Override
    public void onDestroyView() {
        // This must pair with the add in onCreateView, because onRequestFinished reads getView,
        // which has no view once it is destroyed.
        QueueProvider.getInstance(getActivity()).getRequestQueue().removeRequestFinishedListener(this);
        super.onDestroyView();
    }
}
