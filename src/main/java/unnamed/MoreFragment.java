/*
 * Builds the menu tab list from session flags, publishes it through DataStore.tabItems and shows
 * it in a RecyclerView whose item touches go to MoreItemClickListener. onCreate must have run
 * first, because onCreateView reads the session it creates.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {

	public SessionManager session;
    public TabAdapter adapter;
    public RecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The list is rebuilt on each onCreateView, so flag changes show the next time the view is
		// created.
		List<TabItem> tabs = new ArrayList<TabItem>();
        tabs.add(new TabItem(1, "\uf1da",AppConstants.titleRechargeHistory));
        // Flags are compared to the string "true", so any other value, such as "TRUE", hides the
        // tab; the getters must not return null.
        if (session.getSeparatedDmrBalance().equals("true")) {
            tabs.add(new TabItem(2, "\uf1da",AppConstants.titleDmrHistory));
        }
        // Ids are fixed per tab, not positions: with the separate DMR flag off, tab 6 sits at
        // position 1 instead of 2.
        tabs.add(new TabItem(6,"\uf19c",AppConstants.titleBankDetails));
        tabs.add(new TabItem(7,"\uf15d",AppConstants.titleAccountFills));
        if (session.getSeparatedDmrBalance().equals("true")) {
            tabs.add(new TabItem(8, "\uf15d",AppConstants.titleDmrAccountFills));
        }
        if(session.getPay().equals("true"))
            tabs.add(new TabItem(9, "\uf0b1",AppConstants.titlePaymentRequest));
        tabs.add(new TabItem(12, "\uf21b",AppConstants.titleProfile));
        tabs.add(new TabItem(13, "\uf084",AppConstants.titleChangePassword));
        tabs.add(new TabItem(14, "\uf0c0",AppConstants.titleContactUs));
        tabs.add(new TabItem(15, "\uf05a", AppConstants.titleAboutUs));
        tabs.add(new TabItem(16, "\uf1e0",AppConstants.titleShareFeedback));
        tabs.add(new TabItem(17, "\uf08b",AppConstants.titleLogout));
        // Replaces any earlier list in DataStore.tabItems each time the view is built.
        DataStore.tabItems = tabs;

        View view;
        if (DataStore.tabItems.size() > 0) {
            view = inflater.inflate(R.layout.tablist, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.more_list);
            adapter = new TabAdapter(getActivity(), DataStore.tabItems);
            // setHasFixedSize tells the RecyclerView that item changes do not alter its own size.
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Item clicks go to MoreItemClickListener, which receives this fragment.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView ,
                    new MoreItemClickListener(this)));
        } else{
            view = inflater.inflate(R.layout.fragment_account, container, false);
        }
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Keeps the soft keyboard hidden when this screen opens; the call runs before
		// super.onCreate and needs the fragment attached to its activity.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onCreate(savedInstanceState);
		session = new SessionManager(getActivity());

	}


}
