/*
 * Requests the downline user list and the payment modes as soon as the screen is created; the USER
 * and MODE branches of onResult then bind the two spinners. The data comes through
 * DataStore.userList and the session's mode list, not through the reply message. Both buttons
 * share one click handler: the clicked view's id chooses the add-balance or reverse-balance URL,
 * and the rest of the request is built the same way for each. Other replies show a success or
 * error dialog.
 */
package com.ixmefen.activity;

import android.os.Bundle;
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
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ModeItem;
import unnamed.PortalClient;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.UserItem;
import unnamed.UserListClient;

/**
 * Credits a downline user's balance (taken from the signed-in user's) or debits it back: pick the
 * user and the payment mode, enter the amount and a remark.
 */
public class CreditandDebitActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = CreditandDebitActivity.class.getSimpleName();

    public SessionManager session;
    public Spinner userSpinner;
    public Spinner modeSpinner;
    public EditText amountInput;
    public EditText infoInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_debit);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.credit_debit));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> finish());
        userSpinner = (Spinner) findViewById(R.id.user);
        modeSpinner = (Spinner) findViewById(R.id.mode);
        amountInput = (EditText) findViewById(R.id.amount);
        infoInput = (EditText) findViewById(R.id.info);
        findViewById(R.id.credit).setOnClickListener(this);
        findViewById(R.id.debit).setOnClickListener(this);
        // Both loads are started here, each with its own parameter map from params().
        loadUsers();
        loadModes();
    }

    /** Loads every user below the signed-in user into the user picker. */
    public void loadUsers() {
        // The USER branch of onResult reads the result from DataStore.userList, not from the reply
        // message.
        UserListClient.getInstance(this).request(this, AppConstants.downlineUsersUrl, params());
    }

    /** Loads the payment modes into the mode picker and keeps them in the session. */
    public void loadModes() {
        new PortalClient(this, "MODE") {
            @Override
            public void fill(JSONArray rows) throws JSONException {
                // Collected locally and stored in the session, where the MODE branch of onResult
                // reads it back.
                List<ModeItem> modes = new ArrayList<ModeItem>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ModeItem mode = new ModeItem();
                    mode.setId(row.getString("id"));
                    mode.setName(row.getString("name"));
                    modes.add(mode);
                }
                session.setModeList(modes);
            }
        }.request(this, AppConstants.paymentModesUrl, params());
    }

    /**
     * Builds a new map on each call, so a caller can add keys without affecting another request's
     * parameters.
     */
    public Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        return params;
    }

    @Override
    public void onClick(View view) {
        String amount = amountInput.getText().toString().trim();
        // One message covers a missing user, a missing mode or an empty amount.
        if (userSpinner.getSelectedItem() == null || modeSpinner.getSelectedItem() == null || amount.length() == 0) {
            showMessage(3, getString(R.string.oops), getString(R.string.enter_amount));
            return;
        }
        if (!AppUtils.instance.isNetworkAvailable(this)) {
            showMessage(3, getString(R.string.oops), getString(R.string.network_conn));
            return;
        }
        Map<String, String> params = params();
        // The casts depend on the spinners holding the UserItem and ModeItem adapters set in
        // onResult.
        params.put(AppConstants.keyUid, ((UserItem) userSpinner.getSelectedItem()).getId());
        params.put(AppConstants.keyAmountShort, amount);
        params.put(AppConstants.keyPaymentModeId, ((ModeItem) modeSpinner.getSelectedItem()).getId());
        // The remark may be empty; it is sent as an empty string.
        params.put(AppConstants.keyPaymentInfo, infoInput.getText().toString().trim());
        // The credit button posts to the add-balance URL; any other view, here the debit button,
        // posts to the reverse-balance URL.
        StatusRequestManager.getInstance(getApplicationContext()).request(this,
                view.getId() == R.id.credit ? AppConstants.addBalanceUrl : AppConstants.reverseBalanceUrl, params);
    }

    @Override
    public void onResult(String code, String message) {
        try {
            if (code.equals("USER")) {
                // Copies the shared list so that later changes to DataStore.userList don't change
                // the list behind the adapter.
                userSpinner.setAdapter(new ArrayAdapter<UserItem>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<UserItem>(DataStore.userList)));
            } else if (code.equals("MODE")) {
                modeSpinner.setAdapter(new ArrayAdapter<ModeItem>(this, android.R.layout.simple_spinner_dropdown_item, session.getModeList()));
            } else if (code.equals("SUCCESS")) {
                // Only the amount is cleared; the user, mode and remark stay for the next entry.
                amountInput.setText("");
                showMessage(2, getString(R.string.success), message);
            } else {
                showMessage(3, getString(R.string.oops), message);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Type 2 is used for success and type 3 for errors.
     */
    public void showMessage(int type, String title, String message) {
        MessageDialog dialog = new MessageDialog(this, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }
}
