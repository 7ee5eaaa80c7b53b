/*
 * Builds the super distributor's menu each time its view is created: a TabItem list whose numeric
 * codes, not positions, mark each entry, shown through a TabAdapter with a touch listener that
 * routes taps to SDealerMenuClickListener. Entries 2 and 8 appear only when the separated DMR
 * balance flag is "true", and 9 and 10 only when the pay and request flags are, so row positions
 * shift with the flags. The same list is also stored in DataStore.tabItems, replacing any earlier
 * one.
 */
package unnamed;

import android.content.Intent;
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
 * The super distributor's menu tab: the distributor entries with the super distributor panel as
 * code 0, routed by SDealerMenuClickListener.
 */
public class SDealerMenuFragment extends BaseFragment {

    public SessionManager session;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is created here because onCreateView reads its flags.
        session = new SessionManager(getHostActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Flags are compared as text, so only the exact string "true" turns an entry on, while
        // "TRUE" or "1" leaves it off.
        boolean dmr = session.getSeparatedDmrBalance().equals("true");
        List<TabItem> items = new ArrayList<>();
        items.add(new TabItem(0, "\uf007", AppConstants.panelSuperDistributor));
        items.add(new TabItem(1, "\uf1da", AppConstants.titleRechargeHistory));
        if (dmr) items.add(new TabItem(2, "\uf1da", AppConstants.titleDmrHistory));
        items.add(new TabItem(3, "\uf022", AppConstants.titleDownlineTransactionHistory));
        items.add(new TabItem(4, "\uf002", AppConstants.titleTransactionSearch));
        items.add(new TabItem(5, "\uf0a4", AppConstants.titleRechargeCommission));
        items.add(new TabItem(6, "\uf19c", AppConstants.titleBankDetails));
        items.add(new TabItem(7, "\uf15d", AppConstants.titleAccountFills));
        if (dmr) items.add(new TabItem(8, "\uf15d", AppConstants.titleDmrAccountFills));
        if (session.getPay().equals("true")) items.add(new TabItem(9, "\uf0b1", AppConstants.titlePaymentRequest));
        if (session.getRequest().equals("true")) items.add(new TabItem(10, "\uf007", AppConstants.titleUserPaymentRequest));
        items.add(new TabItem(11, "\uf0f6", AppConstants.titleViewBill));
        items.add(new TabItem(12, "\uf21b", AppConstants.titleProfile));
        items.add(new TabItem(13, "\uf084", AppConstants.titleChangePassword));
        // Code 18 is added between 13 and 14 because the order of the add calls, not the code,
        // sets the row order, so Notifications shows after Change Password.
        items.add(new TabItem(18, "\uf0f3", AppConstants.titleNotifications));
        items.add(new TabItem(14, "\uf0c0", AppConstants.titleContactUs));
        items.add(new TabItem(15, "\uf05a", AppConstants.titleAboutUs));
        items.add(new TabItem(16, "\uf1e0", AppConstants.titleShareFeedback));
        items.add(new TabItem(17, "\uf08b", AppConstants.titleLogout));
        // With all three flags off the list has 15 entries, and with all of them on it has 19.
        // Either way DataStore.tabItems holds the same list the adapter shows.
        DataStore.tabItems = items;
        View view = inflater.inflate(R.layout.tablist, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.more_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new TabAdapter(getHostActivity(), items));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getHostActivity(), recyclerView,
                new SDealerMenuClickListener(this)));
        return view;
    }

    /**
     * A public wrapper over startActivity for code that holds this fragment.
     */
    public void startScreen(Intent intent) {
        startActivity(intent);
    }
}
