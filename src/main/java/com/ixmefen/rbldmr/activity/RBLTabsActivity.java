/*
 * Runs the RBL sender's home screen, where three tabs switch visibility between the beneficiary
 * list, the add form and the history panel. Replies for the list, registration and OTP validation
 * arrive through the string onResult, keyed by code. History replies and refund outcomes arrive
 * through the int onResult. Registering takes two requests: "BR0" opens the OTP prompt, whose
 * callback posts the OTP with a beneficiary code from TransferStore, and "VBR0" clears the form,
 * returns to the first tab and reloads the list. The list loads once on creation; the history is
 * fetched each time its tab is selected.
 */
package com.ixmefen.rbldmr.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.ixmefen.R;

import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BeneficiaryListFragment;
import unnamed.RblBeneficiaryAdapter;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RBLBackClickListener;
import unnamed.RBLHistoryAdapter;
import unnamed.RblBeneficiaryListRequest;
import unnamed.ResponseListener;
import unnamed.ResultCallback;
import unnamed.RblBeneficiaryRegisterRequest;
import unnamed.SessionManager;
import unnamed.TransactionHistoryFetcher;
import unnamed.TransferStore;
import unnamed.RblBeneficiaryValidateRequest;

/**
 * RBL money transfer home: tabs for the sender's beneficiaries, adding one (with its OTP) and
 * the transfer history.
 */
public class RBLTabsActivity extends BaseActivity implements ResponseListener, ResultCallback, TabLayout.OnTabSelectedListener {

    public static final String TAG = RBLTabsActivity.class.getSimpleName();
    public SessionManager session;
    public TabLayout tabs;
    /**
     * Only one panel is visible at a time; onTabSelected maps positions 0, 1 and 2 to list, add
     * and history.
     */
    public View addPanel, listPanel, historyPanel;
    public EditText nameInput, accountInput, ifscInput, mobileInput;
    public RecyclerView historyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_tabs);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.rbl_title));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new RBLBackClickListener(this));
        listPanel = findViewById(R.id.list_container);
        addPanel = findViewById(R.id.add_panel);
        historyPanel = findViewById(R.id.history_panel);
        nameInput = (EditText) findViewById(R.id.input_bene_name);
        accountInput = (EditText) findViewById(R.id.input_bene_account);
        ifscInput = (EditText) findViewById(R.id.input_bene_ifsc);
        mobileInput = (EditText) findViewById(R.id.input_bene_mobile);
        historyList = (RecyclerView) findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_add_bene).setOnClickListener(v -> addBeneficiary());
        tabs = (TabLayout) findViewById(R.id.tabs);
        // The order of these tabs must match the positions that onTabSelected and the "VBR0"
        // branch (tab 0) rely on.
        tabs.addTab(tabs.newTab().setText(R.string.tab_beneficiaries));
        tabs.addTab(tabs.newTab().setText(R.string.rbl_tab_add));
        tabs.addTab(tabs.newTab().setText(R.string.tab_history));
        tabs.addOnTabSelectedListener(this);
        // A refund finished from the history list asks for the history again.
        AppConstants.pendingStatusHandler = this;
        loadBeneficiaries();
    }

    public void loadBeneficiaries() {
        RblBeneficiaryListRequest.getInstance(this).sendRequest(this, AppConstants.rblQueryBeneficiaryListUrl, RblBeneficiaryAdapter.rblParams(session));
    }

    public void loadHistory() {
        TransactionHistoryFetcher.getInstance(this).sendRequest(this, AppConstants.rblGetHistoryUrl, RblBeneficiaryAdapter.rblParams(session));
    }

    public void addBeneficiary() {
        // Stops on an empty name or account, or an IFSC that isn't exactly 11 characters after
        // trimming; the mobile number isn't checked. For example "sbin0001234 " trims to 11
        // characters, passes, and is sent as "SBIN0001234".
        if (nameInput.getText().toString().trim().isEmpty() || accountInput.getText().toString().trim().isEmpty()
                || ifscInput.getText().toString().trim().length() != 11) {
            show(3, getString(R.string.oops), getString(R.string.err_msg_rbl_bene));
            return;
        }
        Map<String, String> params = RblBeneficiaryAdapter.rblParams(session);
        params.put("BeneficiaryName", nameInput.getText().toString().trim());
        params.put("BankAccountNumber", accountInput.getText().toString().trim());
        params.put("BankIfscode", ifscInput.getText().toString().trim().toUpperCase());
        params.put("BeneficiaryMobile", mobileInput.getText().toString().trim());
        RblBeneficiaryRegisterRequest.getInstance(this).sendRequest(this, AppConstants.rblBeneficiaryRegistrationUrl, params);
    }

    /** Replies of the beneficiary list ("BDL"), registration ("BR") and its validation ("VBR"). */
    @Override
    public void onResult(String code, String message) {
        try {
            if (code.startsWith("BDL")) {
                // Any "BDL" reply, success or not, replaces the list fragment with a fresh one.
                // commitAllowingStateLoss lets that happen even when the reply lands after the
                // activity saved its state, at the cost of the change not being kept. Only "BDL0"
                // skips the error dialog.
                getSupportFragmentManager().beginTransaction().replace(R.id.list_container, new BeneficiaryListFragment()).commitAllowingStateLoss();
                if (!code.equals("BDL0")) {
                    show(3, getString(R.string.oops), message);
                }
            } else if (code.equals("BR0")) {
                RblBeneficiaryAdapter.askOtp(this, otp -> {
                    Map<String, String> params = RblBeneficiaryAdapter.rblParams(session);
                    // The beneficiary code is read from TransferStore.transferResponse when the
                    // OTP is submitted, not when "BR0" arrived.
                    params.put("BeneficiaryCode", TransferStore.transferResponse.getBeneficiaryCode());
                    params.put("OTP", otp);
                    RblBeneficiaryValidateRequest.getInstance(this).sendRequest(this, AppConstants.rblValidateBeneficiaryRegistrationUrl, params);
                });
            } else if (code.equals("VBR0")) {
                nameInput.setText("");
                accountInput.setText("");
                ifscInput.setText("");
                mobileInput.setText("");
                show(2, getString(R.string.success), message);
                // Selecting tab 0 runs onTabSelected, which shows the list panel again;
                // loadBeneficiaries then fetches the list with the new beneficiary in it.
                tabs.getTabAt(0).select();
                loadBeneficiaries();
            } else {
                show(3, getString(R.string.oops), message);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /** History replies (code 0: "RGH0" read, else a message) and refund outcomes (code 1: reload). */
    @Override
    public void onResult(int code, String status, String message) {
        // Code 1 only asks for the history again; status and message aren't read in this branch.
        if (code == 1) {
            loadHistory();
        } else if (status.equals("RGH0")) {
            historyList.setAdapter(new RBLHistoryAdapter(this, TransferStore.transfers, null, null));
        } else {
            // On any other status the shared list is emptied before the adapter is set, so rows
            // from an earlier load aren't shown beside the error.
            TransferStore.transfers.clear();
            historyList.setAdapter(new RBLHistoryAdapter(this, TransferStore.transfers, null, null));
            show(3, getString(R.string.oops), message);
        }
    }

    /**
     * Type picks the dialog style: in this class 2 is used for success and 3 for errors.
     */
    public void show(int type, String title, String message) {
        MessageDialog dialog = new MessageDialog(this, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        listPanel.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
        addPanel.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
        historyPanel.setVisibility(tab.getPosition() == 2 ? View.VISIBLE : View.GONE);
        // Because the history is fetched on every selection of its tab, switching away and back
        // shows a fresh list.
        if (tab.getPosition() == 2) {
            loadHistory();
        }
    }

    /**
     * Leaving or reselecting a tab needs no work, since onTabSelected sets all three panels each
     * time.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
