/*
 * Fills three spinners and a list from the portal, and posts new payment requests. Payment modes
 * are cached in the session: when a cached list exists it fills the spinner at once, otherwise
 * PortalClient fetches the modes and stores them. Bank rows sit in DataStore.bankList, which both
 * the bank spinner and onClick read by position. Results reach onResult by code: "MODE", "BANK",
 * "MYREQ" or "ELSE", "SUCCESS", or any other code as an error. The requests list is shared with
 * PaymentHistoryAdapter, which receives this activity as its refresh callback.
 */
package com.ixmefen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixmefen.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StatusRequestManager;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BankApiClient;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ModeItem;
import unnamed.PaymentHistoryAdapter;
import unnamed.PaymentRequestItem;
import unnamed.PortalClient;
import unnamed.RefreshCallback;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TextFieldHolder;

/**
 * Raises a payment request to the upline (amount, payment mode, company bank, wallet, payment
 * info) and lists the signed-in user's own requests, each deletable while pending.
 */
public class PaymentRequestActivity extends BaseActivity implements View.OnClickListener, ResponseListener, RefreshCallback {

    public static final String TAG = PaymentRequestActivity.class.getSimpleName();

    public SessionManager session;
    public Spinner modeSpinner;
    public Spinner bankSpinner;
    public Spinner typeSpinner;
    public EditText amountInput;
    public EditText infoInput;
    public RecyclerView recyclerView;
    /**
     * Filled in place by onRefresh and handed to each new PaymentHistoryAdapter, so the adapter
     * and the reload work on the same list object.
     */
    public List<PaymentRequestItem> requests = new ArrayList<PaymentRequestItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.payment_request));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> finish());
        modeSpinner = (Spinner) findViewById(R.id.mode);
        bankSpinner = (Spinner) findViewById(R.id.bank);
        typeSpinner = (Spinner) findViewById(R.id.type);
        amountInput = (EditText) findViewById(R.id.amount);
        infoInput = (EditText) findViewById(R.id.info);
        recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.submit).setOnClickListener(this);
        // A cached mode list skips the network: onResult("MODE") builds the spinner straight from
        // the session.
        if (session.getModeList() != null) {
            onResult("MODE", "");
        } else {
            // The anonymous client is made with "MODE", the same code onResult uses to build the
            // spinner from session.getModeList(), which fill sets from the parsed rows.
            new PortalClient(this, "MODE") {
                @Override
                public void fill(JSONArray rows) throws JSONException {
                    List<ModeItem> modes = new ArrayList<ModeItem>();
                    for (int i = 0; i < rows.length(); i++) {
                        ModeItem mode = new ModeItem();
                        // Each row needs "id" and "name"; a missing key makes getString throw a
                        // JSONException out of fill.
                        mode.setId(rows.getJSONObject(i).getString("id"));
                        mode.setName(rows.getJSONObject(i).getString("name"));
                        modes.add(mode);
                    }
                    session.setModeList(modes);
                }
            }.request(this, AppConstants.paymentModesUrl, params());
        }
        // The bank spinner itself is built in onResult's "BANK" branch from DataStore.bankList.
        BankApiClient.getInstance(this).request(this, AppConstants.banksUrl, params());
        // Loads the user's own requests at start; onRefresh ignores its three arguments, so nulls
        // are enough.
        onRefresh(null, null, null);
    }

    /**
     * Builds a new map on every call, so keys added for a submit never carry over into later
     * loads.
     */
    public Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        return params;
    }

    /** Loads the signed-in user's own requests. */
    @Override
    public void onRefresh(String type, String result, String message) {
        new PortalClient(this, "MYREQ") {
            @Override
            public void fill(JSONArray rows) throws JSONException {
                // Clearing first makes a reload replace the rows rather than append to them: three
                // rows followed by a reload that returns two leaves two.
                requests.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    PaymentRequestItem item = new PaymentRequestItem();
                    // Mapping: "prid" becomes the code, "paymentmode" the title and "paymentinfo"
                    // the reference. Every key must be present, or getString throws.
                    item.setCode(row.getString("prid"));
                    item.setAmount(row.getString("amt"));
                    item.setTitle(row.getString("paymentmode"));
                    item.setType(row.getString("type"));
                    item.setStatus(row.getString("status"));
                    item.setDate(row.getString("timestamp"));
                    item.setReference(row.getString("paymentinfo"));
                    requests.add(item);
                }
            }
        }.request(this, AppConstants.myPaymentRequestsUrl, params());
    }

    @Override
    public void onClick(View view) {
        String amount = amountInput.getText().toString().trim();
        // A mode must be selected and the trimmed amount must be non-empty; the amount is not
        // checked as a number here.
        if (modeSpinner.getSelectedItem() == null || amount.length() == 0) {
            showMessage(3, getString(R.string.oops), getString(R.string.enter_amount));
            return;
        }
        if (!AppUtils.instance.isNetworkAvailable(this)) {
            showMessage(3, getString(R.string.oops), getString(R.string.network_conn));
            return;
        }
        Map<String, String> params = params();
        params.put(AppConstants.keyAmountShort, amount);
        params.put(AppConstants.keyPaymentModeId, ((ModeItem) modeSpinner.getSelectedItem()).getId());
        params.put(AppConstants.keyPaymentInfo, infoInput.getText().toString().trim());
        // The bank spinner's position indexes DataStore.bankList directly. This works because the
        // "BANK" branch builds the spinner labels from that list in the same order. getText6 of
        // the chosen entry is sent as the bank id, or "" when nothing is selected.
        params.put(AppConstants.keyBankId, bankSpinner.getSelectedItem() == null ? ""
                : DataStore.bankList.get(bankSpinner.getSelectedItemPosition()).getText6());
        // The type sent is the selected item's text as shown in the spinner.
        params.put(AppConstants.keyType, typeSpinner.getSelectedItem().toString());
        StatusRequestManager.getInstance(getApplicationContext()).request(this, AppConstants.paymentRequestUrl, params);
    }

    @Override
    public void onResult(String code, String message) {
        try {
            if (code.equals("MODE")) {
                modeSpinner.setAdapter(new ArrayAdapter<ModeItem>(this, android.R.layout.simple_spinner_dropdown_item, session.getModeList()));
            } else if (code.equals("BANK")) {
                List<String> banks = new ArrayList<String>();
                for (TextFieldHolder bank : DataStore.bankList) {
                    // Each label joins getText1 and getText3 with a space, keeping bankList's
                    // order, which onClick relies on.
                    banks.add(bank.getText1() + " " + bank.getText3());
                }
                bankSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, banks));
            } else if (code.equals("MYREQ") || code.equals("ELSE")) {
                // Builds a new adapter over the shared requests list, with this activity as its
                // refresh callback.
                recyclerView.setAdapter(new PaymentHistoryAdapter(this, requests, this));
            } else if (code.equals("SUCCESS")) {
                // Clears the form, reports success and reloads the list so the new request
                // appears.
                amountInput.setText("");
                infoInput.setText("");
                showMessage(2, getString(R.string.success), message);
                onRefresh(null, null, null);
            } else {
                showMessage(3, getString(R.string.oops), message);
            }
        } catch (Exception e) {
            // Exceptions raised while updating the views are logged only; no dialog is shown for
            // them.
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * type picks the dialog style; this class passes 2 with the success title and 3 with the error
     * title.
     */
    public void showMessage(int type, String title, String message) {
        MessageDialog dialog = new MessageDialog(this, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }
}
