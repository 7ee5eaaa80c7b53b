/*
 * Builds this tab's menu rows from session flags and shows them in a RecyclerView. Each row
 * carries a type code that the click handler routes on. The same list goes to the adapter and to
 * DataStore.tabItems, so a row's position indexes both. The rows are rebuilt each time the view is
 * created.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu tab without a panel or downline entries, in the codes MenuItemClickListener routes
 * (0 recharge history ... 14 logout, 15 notifications).
 */
public class MenuFragment extends BaseFragment {

    public SessionManager sessionManager;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is made in onCreate so that onCreateView can read its flags.
        sessionManager = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The DMR flag adds two rows, codes 1 and 7, and the pay flag adds code 5. With both flags
        // off there are 13 rows, so code 15 sits at position 8 and positions do not equal codes.
        boolean dmr = sessionManager.getSeparatedDmrBalance().equals("true");
        List<TabItem> items = new ArrayList<>();
        items.add(new TabItem(0, "\uf1da", AppConstants.titleRechargeHistory));
        if (dmr) items.add(new TabItem(1, "\uf1da", AppConstants.titleDmrHistory));
        items.add(new TabItem(2, "\uf002", AppConstants.titleTransactionSearch));
        items.add(new TabItem(3, "\uf0a4", AppConstants.titleRechargeCommission));
        items.add(new TabItem(4, "\uf19c", AppConstants.titleBankDetails));
        if (sessionManager.getPay().equals("true")) items.add(new TabItem(5, "\uf0b1", AppConstants.titlePaymentRequest));
        items.add(new TabItem(6, "\uf15d", AppConstants.titleAccountFills));
        if (dmr) items.add(new TabItem(7, "\uf15d", AppConstants.titleDmrAccountFills));
        items.add(new TabItem(8, "\uf0f6", AppConstants.titleViewBill));
        items.add(new TabItem(9, "\uf21b", AppConstants.titleProfile));
        items.add(new TabItem(10, "\uf084", AppConstants.titleChangePassword));
        // Rows appear in list order, not code order: notifications (15) comes before contact us
        // (11).
        items.add(new TabItem(15, "\uf0f3", AppConstants.titleNotifications));
        items.add(new TabItem(11, "\uf0c0", AppConstants.titleContactUs));
        items.add(new TabItem(12, "\uf05a", AppConstants.titleAboutUs));
        items.add(new TabItem(13, "\uf1e0", AppConstants.titleShareFeedback));
        items.add(new TabItem(14, "\uf08b", AppConstants.titleLogout));
        // This is stored before the adapter is set, so a click by position reads the same rows the
        // adapter shows.
        DataStore.tabItems = items;
        View view = inflater.inflate(R.layout.tablist, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.more_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new TabAdapter(getActivity(), items));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView,
                new MenuItemClickListener(this)));
        return view;
    }
}
