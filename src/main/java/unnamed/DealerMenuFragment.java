/*
 * Builds the dealer menu: onCreateView assembles a list of TabItem entries, stores it in
 * DataStore.tabItems and shows it in a vertical RecyclerView through TabAdapter. Some entries are
 * added only when session flags read "true". onCreate must run first, because it creates the
 * SessionManager those flags come from. Touches on rows go to a DealerMenuClickListener built
 * around this fragment.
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

public class DealerMenuFragment extends BaseFragment {

    public TabAdapter adapter;
    public RecyclerView recyclerView;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks that the soft keyboard stay hidden while this menu is shown. It uses the host
        // activity's window, so the fragment must already be attached.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getHostActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each TabItem's first argument is a fixed id, not its position. The optional entries 2,
        // 8, 9 and 10 may be missing, and 18 sits between 13 and 14. For example, with the DMR
        // flag off, id 3 lands at position 2 instead of 3.
        List<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(0, "\uf007", AppConstants.panelDistributor));
        tabItems.add(new TabItem(1, "\uf1da", AppConstants.titleRechargeHistory));
        // Only the exact string "true" enables an optional entry, so values such as "TRUE" or
        // "false" leave it out. The same flag controls ids 2 and 8.
        if (session.getSeparatedDmrBalance().equals("true")) {
            tabItems.add(new TabItem(2, "\uf1da", AppConstants.titleDmrHistory));
        }
        tabItems.add(new TabItem(3, "\uf022", AppConstants.titleDownlineTransactionHistory));
        tabItems.add(new TabItem(4, "\uf002", AppConstants.titleTransactionSearch));
        tabItems.add(new TabItem(5, "\uf0a4", AppConstants.titleRechargeCommission));
        tabItems.add(new TabItem(6, "\uf19c", AppConstants.titleBankDetails));
        tabItems.add(new TabItem(7, "\uf15d", AppConstants.titleAccountFills));
        if (session.getSeparatedDmrBalance().equals("true")) {
            tabItems.add(new TabItem(8, "\uf15d", AppConstants.titleDmrAccountFills));
        }
        if (session.getPay().equals("true"))
            tabItems.add(new TabItem(9, "\uf0b1", AppConstants.titlePaymentRequest));
        if (session.getRequest().equals("true"))
            tabItems.add(new TabItem(10, "\uf007", AppConstants.titleUserPaymentRequest));
        tabItems.add(new TabItem(11, "\uf0f6", AppConstants.titleViewBill));
        tabItems.add(new TabItem(12, "\uf21b", AppConstants.titleProfile));
        tabItems.add(new TabItem(13, "\uf084", AppConstants.titleChangePassword));
        tabItems.add(new TabItem(18, "\uf0f3", AppConstants.titleNotifications));
        tabItems.add(new TabItem(14, "\uf0c0", AppConstants.titleContactUs));
        tabItems.add(new TabItem(15, "\uf05a", AppConstants.titleAboutUs));
        tabItems.add(new TabItem(16, "\uf1e0", AppConstants.titleShareFeedback));
        tabItems.add(new TabItem(17, "\uf08b", AppConstants.titleLogout));
        // The list is stored in DataStore first, and the adapter below is then given
        // DataStore.tabItems, the list just stored.
        DataStore.tabItems = tabItems;
        // Create RecyclerView
        View view;
        if (DataStore.tabItems.size() > 0) {
            view = inflater.inflate(R.layout.tablist, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.more_list);
            adapter = new TabAdapter(getHostActivity(), DataStore.tabItems);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Taps are detected by RecyclerItemClickListener on the whole RecyclerView and passed
            // to DealerMenuClickListener, which holds this fragment.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getHostActivity(), recyclerView, new DealerMenuClickListener(
                    this)));
        } else {
            view = inflater.inflate(R.layout.fragment_account, container, false);
        }
        return view;
    }

}
