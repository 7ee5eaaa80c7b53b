/*
 * Shows the IPay sender's screen as four tabs whose content is swapped in one container. Tabs are
 * added unselected and the listener is attached before tab 0 is selected, so that one selection
 * puts the first page up. Each selection and reselection replaces the container with a new
 * fragment. The sender's name, mobile and remaining limit are read again from the session on every
 * resume. Two pages are nested classes here: KycFragment posts an Aadhaar number and shows the
 * result, and HistoryFragment loads the history with Volley and adds one TextView per transfer.
 */
package com.ixmefen.ipaydmr.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmefen.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.IPayKycRequest;
import unnamed.AppConstants;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BeneficiariesFragment;
import unnamed.IPayAddBeneficiaryFragment;
import unnamed.ErrorLogger;
import unnamed.MapPostRequest;
import unnamed.MessageDialog;
import unnamed.QueueProvider;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The IPay sender's home: its name and limit above four tabs, beneficiaries
 * (BeneficiariesFragment), add beneficiary (IPayAddBeneficiaryFragment), KYC and the sender's transfer history.
 * Each tab is made afresh when selected, so it shows the latest state.
 */
public class IPayTabsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public static final String TAG = IPayTabsActivity.class.getSimpleName();
    public SessionManager session;
    public TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        session = new SessionManager(getApplicationContext());
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        tabs = findViewById(R.id.tabs);
        // This order fixes tab positions 0 to 3, and it must match the pages array in
        // onTabSelected.
        for (int title : new int[] {R.string.tab_beneficiaries, R.string.add_bene, R.string.tab_kyc, R.string.tab_history}) {
            // Passing false keeps each tab unselected, so no page is shown before the listener is
            // attached.
            tabs.addTab(tabs.newTab().setText(title), false);
        }
        tabs.addOnTabSelectedListener(this);
        // Selecting tab 0 fires onTabSelected for position 0, which shows the beneficiaries page.
        tabs.getTabAt(0).select();
    }

    @Override
    protected void onResume() {
        // Reading the session here refreshes the header after the user returns from another
        // screen.
        super.onResume();
        ((TextView) findViewById(R.id.sendername)).setText(session.getIpayName() + " ( " + session.getIpayCustomer() + " )");
        ((TextView) findViewById(R.id.limit)).setText("Available Monthly Limit ₹ " + session.getIpayRemainingLimit());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // All four fragments are created, but only the one at the tab's position is used; the
        // index follows the order in which the tabs were added.
        Fragment[] pages = {new BeneficiariesFragment(), new IPayAddBeneficiaryFragment(), new KycFragment(), new HistoryFragment()};
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, pages[tab.getPosition()]).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab rebuilds its page, so tapping History again reloads the list.
        onTabSelected(tab);
    }

    /** KYC tab: the sender's Aadhaar number goes to the server; the reply's status is shown. */
    public static class KycFragment extends BaseFragment implements ResponseListener {
        public EditText aadhaar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ipay_kyc, container, false);
            aadhaar = view.findViewById(R.id.input_aadhaar);
            view.findViewById(R.id.btn_kyc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is read on each tap through the hosting activity.
                    SessionManager session = new SessionManager(getActivity());
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.keyApiToken, session.getUserApiToken());
                    params.put("mobile_number", session.getIpayCustomer());
                    // The Aadhaar text is sent as typed, after trimming.
                    params.put("aadhaar_number", aadhaar.getText().toString().trim());
                    params.put(AppConstants.keyFormat, AppConstants.keyJson);
                    IPayKycRequest.getInstance(getActivity()).sendRequest(KycFragment.this, AppConstants.ipayKycRemitterUrl, params);
                }
            });
            return view;
        }

        @Override
        public void onResult(String code, String message) {
            // "KYC" counts as success and gets type 2 with the success title; any other code gets
            // type 3 and the error title.
            MessageDialog dialog = new MessageDialog(getActivity(), code.equals("KYC") ? 2 : 3);
            dialog.setTitleText(getString(code.equals("KYC") ? R.string.success : R.string.oops));
            dialog.setContentText(message);
            dialog.show();
        }
    }

    /** History tab: the session sender's transfers, newest first, one line each. */
    public static class HistoryFragment extends BaseFragment implements Response.Listener<String>, Response.ErrorListener {
        public LinearLayout rows;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ipay_history, container, false);
            rows = view.findViewById(R.id.history_rows);
            // The request is sent each time the view is created, so each new fragment loads the
            // history fresh.
            SessionManager session = new SessionManager(getActivity());
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.keyApiToken, session.getUserApiToken());
            params.put("mobile", session.getIpayCustomer());
            params.put(AppConstants.keyFormat, AppConstants.keyJson);
            Request<String> request = new MapPostRequest(AppConstants.ipayGetHistoryUrl, params, this, this);
            QueueProvider.getInstance(getActivity()).getRequestQueue().add(request);
            return view;
        }

        @Override
        public void onResponse(String response) {
            // The reply may arrive after the fragment has left its activity, and addRow needs the
            // activity to build its TextView.
            if (getActivity() == null) {
                return;
            }
            try {
                // The reply must be a JSON array whose elements have all six keys read below; a
                // missing key throws into the catch.
                JSONArray list = new JSONArray(response);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject t = list.getJSONObject(i);
                    addRow(t.getString("timestamp") + "  " + t.getString("beneficiaryname") + " (" + t.getString("mn") + ")  "
                            + t.getString("mode") + " " + AppConstants.rupeePrefix + t.getString("amt") + "  " + t.getString("status"));
                }
                // An empty array produces a single no-history row.
                if (list.length() == 0) {
                    addRow(getString(R.string.no_history));
                }
            } catch (Exception e) {
                ErrorLogger.log(TAG);
                ErrorLogger.logException(e);
                // On a parse failure, rows already added stay, and the no-history row is appended
                // after them.
                addRow(getString(R.string.no_history));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error row is added only while the fragment is attached, for the same reason as
            // in onResponse.
            ErrorLogger.logException(error);
            if (getActivity() != null) {
                addRow(AppConstants.internalErrorMessage);
            }
        }

        /**
         * Appends one padded text row to the list container; it needs an attached activity to
         * create the TextView.
         */
        public void addRow(String text) {
            TextView row = new TextView(getActivity());
            row.setText(text);
            row.setPadding(0, 8, 0, 8);
            rows.addView(row);
        }
    }
}
