/*
 * Shows the beneficiaries held in AmountLimits.beneficiaryList with a search field and
 * pull-to-refresh, or a fallback layout when that list is empty. Search edits go to
 * IPayBeneficiarySearchWatcher and swipes to IPayBeneficiaryRefreshListener, both given this
 * fragment. fetchBeneficiaries sends the session's API token and customer number to
 * SenderLookupApi with this fragment as the listener. The reply comes back to onResult, where
 * "TXN" refreshes the adapter and any other tag opens a message dialog.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

public class BeneficiariesFragment extends BaseFragment implements ResponseListener {

	public IPayBeneficiaryAdapter adapter;
	public EditText searchText;
	/**
	 * Built in onCreate from the host activity; fetchBeneficiaries reads the API token and
	 * customer number from it.
	 */
	public SessionManager session;
	/**
	 * Points at this fragment and is handed to SenderLookupApi, so replies arrive in onResult.
	 */
	public ResponseListener callback;
    public static final String TAG = "BeneficiariesFragment";
   /**
    * Assigned only when the list layout is inflated and stays null with the fallback layout, which
    * is why onResult checks it.
    */
   public SwipeRefreshLayout swipeRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen opens, even though the list layout has a
		// search field.
		getHostActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		session = new SessionManager(getHostActivity());
		callback = this;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView;
        // The list size is checked only at view creation; with an empty list the tab2_fragment
        // layout is used and no adapter, search field or refresh control is created.
        if(AmountLimits.beneficiaryList.size() > 0) {
            rootView = layoutInflater.inflate(R.layout.fragment_ipaybeneficiarieslist, container, false);
            searchText = (EditText) rootView.findViewById(R.id.searchtext);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
            swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
            adapter = new IPayBeneficiaryAdapter(getHostActivity(), AmountLimits.beneficiaryList, AppConstants.rechargeHandlerSecondary, AppConstants.pendingPrimaryHandler);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Each change to the search text is handled by IPayBeneficiarySearchWatcher, which
            // receives this fragment.
            searchText.addTextChangedListener(new IPayBeneficiarySearchWatcher(this));
            try {
                swipeRefresh.setOnRefreshListener(new IPayBeneficiaryRefreshListener(BeneficiariesFragment.this));
            } catch (Exception e) {
                // If the refresh listener cannot be attached, the spinner is switched off so it
                // does not stay visible.
                swipeRefresh.setRefreshing(false);
                e.printStackTrace();
            }
        }else{
            rootView = layoutInflater.inflate(R.layout.tab2_fragment, container, false);
        }
        return rootView;
	}

	@Override
	public void onResult(String result, final String message) {
		MessageDialog messageDialog;
        try {
            // Null when the fallback layout was inflated.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // TXN is the success tag; any other tag, ERROR included, leads to the same oops dialog
            // showing the given message.
            if (result.equals("TXN")) {
                adapter.refresh();
            } else {
                if (result.equals("ERROR")) {
                    messageDialog = new MessageDialog(getHostActivity(), 3);
                    messageDialog.setTitleText(getString(R.string.oops));
                    messageDialog.setContentText(message);
                } else {
                    messageDialog = new MessageDialog(getHostActivity(), 3);
                    messageDialog.setTitleText(getString(R.string.oops));
                    messageDialog.setContentText(message);
                }
                messageDialog.show();
            }
        } catch (Exception e) {
            // UI failures here are printed and sent to ErrorLogger with the fragment tag instead
            // of being thrown.
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
	}


	public final void fetchBeneficiaries() {
		try {
			// Without a network no request is sent; the spinner is stopped and a connection dialog
			// shown instead.
			if (AppUtils.instance.isNetworkAvailable(getHostActivity())) {
				// Form fields are the API token, the stored customer number under mobile, and the
				// response format flag.
				Map<String, String> requestMap = new HashMap<String, String>();
				requestMap.put(AppConstants.keyApiToken,
						session.getUserApiToken());
				requestMap.put("mobile",
						session.getIpayCustomer());
				requestMap.put(AppConstants.keyFormat, AppConstants.keyJson);
				SenderLookupApi.getInstance(getHostActivity()).request(callback,
						AppConstants.ipayRemitterDetailsUrl, requestMap);
			} else {
                swipeRefresh.setRefreshing(false);
				MessageDialog messageDialog = new MessageDialog(
						getHostActivity(), 3);
				messageDialog.setTitleText(getString(R.string.oops));
				messageDialog.setContentText(getString(R.string.network_conn));
				messageDialog.show();
			}
		} catch (Exception e) {
			// A failure is logged with the tag and swallowed, and onResult is not called for it.
			e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
		}

	}

}
