/*
 * Shows the remitter's beneficiaries from the static TransferStore.beneficiaries list in a
 * searchable, pull-to-refresh RecyclerView. If that list is empty when the view is created, a
 * fallback layout is shown instead. onCreate creates the session and makes the fragment its own
 * ResponseListener. onCreateView builds the list and hands this fragment to SearchTextWatcher and
 * RefreshListener. loadBeneficiaries sends the request, and onResult stops the refresh spinner. On
 * "BDL0" it only calls notifyDataSetChanged on the adapter, passing no data, and otherwise it
 * shows the reply's message.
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

public class BeneficiaryListFragment extends BaseFragment implements ResponseListener {

    public static final String TAG = "BeneficiaryListFragment";
    public EditText searchInput;
    public SwipeRefreshLayout refreshLayout;

    public SessionManager session;
    public ResponseListener resultListener;

    public RblBeneficiaryAdapter beneficiaryAdapter;

    /**
     * Reads the field directly, so it returns null until onCreateView has taken the non-empty-list
     * branch.
     */
    public static EditText getSearchInput(BeneficiaryListFragment fragment) {
        return fragment.searchInput;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The layout is chosen once per view creation. With an empty list, searchInput,
        // refreshLayout and beneficiaryAdapter stay null, which is why onResult checks
        // refreshLayout before using it.
        if(TransferStore.beneficiaries.size()>0) {
            rootView = inflater.inflate(R.layout.fragment_rblbeneficiarieslist, container, false);
            searchInput = (EditText) rootView.findViewById(R.id.searchtext);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
            refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
            // The adapter is given the shared static list itself plus two handlers held in
            // AppConstants, not a snapshot built here.
            beneficiaryAdapter = new RblBeneficiaryAdapter(getActivity(), TransferStore.beneficiaries, AppConstants.rechargeHandlerSecondary, AppConstants.pendingRechargeHandler);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(beneficiaryAdapter);
            // SearchTextWatcher and RefreshListener both receive this fragment and work through
            // its public fields and methods.
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            try {
                // If attaching the refresh listener throws, the spinner is switched off so the
                // layout is not left in a refreshing state.
                refreshLayout.setOnRefreshListener(new RefreshListener(this));
            } catch (Exception e) {
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        }else {
            rootView = inflater.inflate(R.layout.tab2_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and acts on the host activity's window, so the keyboard stays
        // hidden for the whole activity when this fragment opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // loadBeneficiaries reads the token, session id and remitter code from this session, so it
        // must not run before onCreate.
        session = new SessionManager(getActivity());
        // loadBeneficiaries passes this field as the reply target; before onCreate it is still
        // null.
        resultListener = this;
    }

    @Override
    public void onResult(String resultStatus, String resultMessage) {
        try {

            // The refresh indicator is turned off on every reply, whatever its status.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // "BDL0" is the only success status. "ERROR" and every other status show the reply's
            // message in the same dialog.
            if (resultStatus.equals("BDL0")) {
                beneficiaryAdapter.notifyDataSetChanged();
            }  else if (resultStatus.equals("ERROR")) {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(resultMessage);
                sweetAlertDialog.show();
            } else  {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(resultMessage);
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Asks for the remitter's beneficiary list using the stored session and remitter code. The
     * reply comes to onResult() on this fragment.
     */
    public void loadBeneficiaries() {
        try {
            // When offline, a dialog is shown and no request goes out, so onResult is not called
            // for this attempt.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {
                // Four entries are sent: the user API token, the RBL session id, the remitter code
                // and the format key set to the JSON value.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("RemitterCode", session.getRblCustomer());
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                RblBeneficiaryListRequest rblrequest = RblBeneficiaryListRequest.getInstance(getActivity());
                rblrequest.sendRequest(resultListener, AppConstants.rblQueryBeneficiaryListUrl, params);
            } else {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(getString(R.string.network_conn));
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }
}
