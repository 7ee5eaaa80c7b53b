/*
 * Shows the beneficiary named in the intent extras, checks the typed amount and posts a transfer
 * in the chosen mode through JsonRequestManager, with the reply coming back to onRechargeResult.
 * The transfer button is disabled while a request is out and is enabled again first thing when a
 * reply is handled. A success dialog needs both the right code and a status other than "FAILED".
 */
package com.ixmefen.rbldmr.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.RblBeneficiaryAdapter;
import unnamed.ErrorLogger;
import unnamed.JsonRequestManager;
import unnamed.MessageDialog;
import unnamed.RechargeResponse;
import unnamed.RechargeResultListener;
import unnamed.SessionManager;
import unnamed.TransferBackClickListener;

/**
 * Sends money from the RBL sender to the beneficiary given in the extras (IMPS or NEFT) and shows
 * the transfer's status.
 */
public class RBLTransferActivity extends BaseActivity implements RechargeResultListener {

    public static final String TAG = RBLTransferActivity.class.getSimpleName();
    public Context context;
    public SessionManager session;
    public EditText amountInput;
    public RadioGroup modeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_transfer);
        context = this;
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.transfer));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new TransferBackClickListener(this));
        ((TextView) findViewById(R.id.bene_details)).setText(getIntent().getStringExtra("name") + "\n"
                + getIntent().getStringExtra(AppConstants.keyAcNoAlt) + "\n" + getIntent().getStringExtra(AppConstants.keyBank)
                + " (" + getIntent().getStringExtra(AppConstants.keyIfscAlt) + ")");
        amountInput = (EditText) findViewById(R.id.input_amount);
        modeGroup = (RadioGroup) findViewById(R.id.mode_group);
        findViewById(R.id.btn_transfer).setOnClickListener(v -> transfer());
    }

    public void transfer() {
        String amount = amountInput.getText().toString().trim();
        // The pattern takes digits with an optional one- or two-place fraction: "150" and "150.5"
        // pass, while "150.555", ".5" and "-10" fail. The parse then rejects "0" and "0.00".
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            show(3, getString(R.string.oops), getString(R.string.err_msg_rbl_amt));
            return;
        }
        Map<String, String> params = RblBeneficiaryAdapter.rblParams(session);
        params.put("mn", session.getRblCustomer());
        // Any state other than the NEFT button checked, including nothing checked, sends IMPS.
        params.put("field1", modeGroup.getCheckedRadioButtonId() == R.id.radio_neft ? "NEFT" : "IMPS");
        // field2 carries the beneficiary code from the extras, and mn carries the RBL customer
        // stored in the session.
        params.put("field2", getIntent().getStringExtra(AppConstants.keyBencodeAlt));
        params.put("amt", amount);
        // With the button disabled before the request, a second tap can't send the same transfer
        // again while the first one is pending.
        findViewById(R.id.btn_transfer).setEnabled(false);
        JsonRequestManager.getInstance(this).request(this, AppConstants.rblRechargeRblUrl, params);
    }

    @Override
    public void onRechargeResult(String code, String message, RechargeResponse response) {
        try {
            findViewById(R.id.btn_transfer).setEnabled(true);
            // "RVB0" alone isn't enough: a response status of "FAILED" still counts as a failure.
            // On success the dialog title is the response's own status text.
            boolean done = code.equals("RVB0") && !response.getStatus().equals("FAILED");
            if (done) {
                // The amount is cleared only on success, so a failed attempt can be retried as
                // typed.
                amountInput.setText("");
            }
            show(done ? 2 : 3, done ? response.getStatus() : getString(R.string.oops), message);
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    public void show(int type, String title, String message) {
        MessageDialog dialog = new MessageDialog(this, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }
}
