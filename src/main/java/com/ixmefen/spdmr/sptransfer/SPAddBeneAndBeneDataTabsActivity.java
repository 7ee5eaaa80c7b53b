/*
 * Drives the SP transfer screen through one shared reply listener. Each request records in pending
 * which kind it is, and onResult uses that to decide how to read the reply. A validated customer
 * number is saved in the session and reveals the beneficiary forms, while an unknown number
 * reveals the register form instead. Registering runs validation again, and adding a beneficiary
 * opens the OTC form, whose confirm and resend go through OtcRequestManager. After a validation or
 * an OTC reply, the list is fetched again into the shared DataStore.beneficiaries, which the
 * adapter and the re-transfer screen both read.
 */
package com.ixmefen.spdmr.sptransfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BackPressClickListener;
import unnamed.BankListLoader;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.OtcRequestManager;
import unnamed.RefreshOwner;
import unnamed.ResponseListener;
import unnamed.SelectionFragment;
import unnamed.SessionManager;
import unnamed.SpBeneficiary;
import unnamed.SwipeRefreshListener;
import unnamed.SpBeneficiaryAdapter;
import unnamed.TextRequestManager;

/**
 * SP (dmrSPaisa) money transfer entry: validates the customer number (offering registration when
 * the customer is unknown), adds beneficiaries with their OTC step and lists them for transfer,
 * re-transfer and delete.
 */
public class SPAddBeneAndBeneDataTabsActivity extends RefreshOwner implements View.OnClickListener, ResponseListener {
    public static final String TAG = SPAddBeneAndBeneDataTabsActivity.class.getSimpleName();

    public EditText customerInput, firstNameInput, lastNameInput, nameInput, accountInput, ifscInput, mobileInput, otcInput;
    public TextView customerText;
    public View registerForm, customerForms, otcForm;
    public SwipeRefreshLayout refreshLayout;
    public SpBeneficiaryAdapter beneAdapter;
    /** The request whose reply is awaited: validate, register, add, list. */
    public String pending = "";
    /**
     * The reference code from a successful add reply, sent back with the OTC confirm or resend; it
     * stays empty until an add succeeds.
     */
    public String otcRef = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_tabs);
        session = new SessionManager(this);
        findViewById(R.id.back).setOnClickListener(new BackPressClickListener(this));
        customerInput = findViewById(R.id.customer_number);
        firstNameInput = findViewById(R.id.first_name);
        lastNameInput = findViewById(R.id.last_name);
        nameInput = findViewById(R.id.bene_name);
        accountInput = findViewById(R.id.bene_account);
        ifscInput = findViewById(R.id.bene_ifsc);
        mobileInput = findViewById(R.id.bene_mobile);
        otcInput = findViewById(R.id.otc);
        customerText = findViewById(R.id.customer_info);
        registerForm = findViewById(R.id.register_form);
        customerForms = findViewById(R.id.customer_forms);
        otcForm = findViewById(R.id.otc_form);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        RecyclerView list = findViewById(R.id.bene_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the shared DataStore.beneficiaries list, so the list branch of
        // onResult refills that list in place and notifies the adapter instead of building a new
        // one.
        beneAdapter = new SpBeneficiaryAdapter(this, DataStore.beneficiaries);
        list.setAdapter(beneAdapter);
        // All six buttons go through onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.validate, R.id.register, R.id.add_bene, R.id.confirm_otc, R.id.resend_otc, R.id.retransfer}) {
            findViewById(id).setOnClickListener(this);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.bank_picker, new SelectionFragment()).commit();
        BankListLoader.getInstance(this).load(this, AppConstants.dmrGetBanksUrl, params());
    }

    /** The params every SP request carries, plus the customer number once validated. */
    public Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", session.getUserApiToken());
        // The number is whatever the field holds now, trimmed, not the validated one kept in the
        // session; refresh overwrites it with the number it is given.
        params.put("number", customerInput == null ? "" : customerInput.getText().toString().trim());
        return params;
    }

    public void send(String what, String url, Map<String, String> params) {
        // Only one request is tracked: a new send replaces pending, even if the previous reply
        // hasn't arrived yet.
        pending = what;
        TextRequestManager.getInstance(this).request(this, url, params);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = params();
        int id = v.getId();
        if (id == R.id.validate) {
            // The length check runs on the trimmed text, so " 0123456789 " passes. Any other
            // length marks the field and sends nothing.
            if (params.get("number").length() != 10) {
                customerInput.setError(getString(R.string.sp_invalid_number));
                return;
            }
            send("validate", AppConstants.dmrValidateCustomerUrl, params);
        } else if (id == R.id.register) {
            params.put("firstname", firstNameInput.getText().toString().trim());
            params.put("lastname", lastNameInput.getText().toString().trim());
            send("register", AppConstants.dmrRegisterCustomerUrl, params);
        } else if (id == R.id.add_bene) {
            params.put("benName", nameInput.getText().toString().trim());
            params.put("benAccountNumber", accountInput.getText().toString().trim());
            params.put("benIFSC", ifscInput.getText().toString().trim());
            params.put("benMobile", mobileInput.getText().toString().trim());
            send("add", AppConstants.dmrAddBeneficiaryUrl, params);
        } else if (id == R.id.confirm_otc || id == R.id.resend_otc) {
            // Confirm and resend send the same params. The OTC branch of onResult uses pending to
            // choose whether the form hides ("otc") or stays ("resend").
            params.put("otcrefcode", otcRef);
            params.put("otc", otcInput.getText().toString().trim());
            OtcRequestManager.getInstance(this).requestOtp(this, id == R.id.confirm_otc
                    ? AppConstants.dmrAddBeneficiaryOtcUrl : AppConstants.dmrAddBeneficiaryOtcResendUrl, params);
            pending = id == R.id.confirm_otc ? "otc" : "resend";
        } else if (id == R.id.retransfer) {
            startActivity(new Intent(this, SPReTransferActivity.class));
        }
    }

    @Override
    public void refresh(String customerNo) {
        Map<String, String> params = params();
        // Overwriting number makes the list follow the given customer, whatever the input field
        // holds.
        params.put("number", customerNo);
        send("list", AppConstants.dmrGetBeneficiariesUrl, params);
    }

    @Override
    public void openTransfer(SpBeneficiary bene) {
        startActivity(new Intent(this, SPTransferActivity.class).putExtra("benecode", bene.getBeneficiaryCode()));
    }

    @Override
    public void onResult(String code, String message) {
        try {
            // Replies share one listener, so a list (an array) is told apart by its shape: it may
            // come back after a later request was sent.
            String what = code.equals("SUCCESS") && message.trim().startsWith("[") ? "list" : pending;
            // pending is cleared only when this reply is the one it names. A list reply that
            // arrives while another request is out leaves that request still awaited.
            if (what.equals(pending)) {
                pending = "";
            }
            if (what.equals("list")) {
                refreshLayout.setRefreshing(false);
                DataStore.beneficiaries.clear();
                // A failed list reply is parsed as "[]", so the shared list is emptied and the
                // adapter shows nothing.
                JSONArray rows = new JSONArray(code.equals("SUCCESS") ? message : "[]");
                for (int i = 0; i < rows.length(); i++) {
                    DataStore.beneficiaries.add(new SpBeneficiary(rows.getJSONObject(i)));
                }
                beneAdapter.notifyDataSetChanged();
                return;
            }
            // "OTC" is checked before the success path. The list is then fetched again for the
            // session's customer, not for the number in the field.
            if (code.equals("OTC")) {
                otcForm.setVisibility(what.equals("otc") ? View.GONE : View.VISIBLE);
                show(2, message);
                refresh(session.getCustomerNo());
                return;
            }
            // Non-success codes, and success replies with nothing pending, only show the message;
            // the JSON below is parsed only for a known request.
            if (!code.equals("SUCCESS") || what.isEmpty()) {
                show(1, message);
                return;
            }
            JSONObject reply = new JSONObject(message);
            // statuscode "0" is the success case for every request kind; for validate, "RNF" opens
            // the register form instead.
            String status = reply.getString("statuscode");
            if (what.equals("validate") && status.equals("0")) {
                // The validated number is stored in the session, and later list fetches take it
                // from there.
                session.setCustomerNo(reply.getString("number"));
                customerText.setText(reply.getString("name") + "\n" + getString(R.string.sp_limit) + " " + reply.getString("remaining"));
                registerForm.setVisibility(View.GONE);
                customerForms.setVisibility(View.VISIBLE);
                refresh(session.getCustomerNo());
            } else if (what.equals("validate") && status.equals("RNF")) {
                customerText.setText(reply.getString("status"));
                registerForm.setVisibility(View.VISIBLE);
                customerForms.setVisibility(View.GONE);
            } else if (what.equals("register") && status.equals("0")) {
                show(2, reply.getString("status"));
                // Validates again with the typed number, so that a newly registered customer moves
                // straight on to the beneficiary forms.
                send("validate", AppConstants.dmrValidateCustomerUrl, params());
            } else if (what.equals("add") && status.equals("0")) {
                otcRef = reply.getString("otcrefcode");
                otcForm.setVisibility(View.VISIBLE);
                show(2, reply.getString("status"));
            } else {
                // Any other statuscode, or a "0" on a kind not handled above, shows the server's
                // status text as an error.
                show(1, reply.getString("status"));
            }
        } catch (Exception e) {
            // JSON errors such as a missing key are logged here; by then pending may already have
            // been cleared.
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Type 2 gets the success title; any other type, 1 in this class, gets the error title.
     */
    public void show(int type, String message) {
        MessageDialog dialog = new MessageDialog(this, type);
        dialog.setTitleText(type == 2 ? getString(R.string.success) : getString(R.string.oops));
        dialog.setContentText(message);
        dialog.show();
    }
}
