/*
 * Shows the failed transfer's details from the launching intent and runs a two-step refund: the
 * button posts the refund request without an OTP, a "VRTAV0" reply then opens the OTP prompt,
 * whose callback posts the OTP to the validate URL, and the next reply ends in a dialog. Both
 * steps answer success with the same code, so the otpSent flag tells the two replies apart.
 */
package com.ixmefen.rbldmr.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.Map;

import unnamed.AppConstants;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.RblBeneficiaryAdapter;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.RblRefundRequest;

/**
 * Refund of a failed RBL transfer (the extras the history list hands on): asks the server for a
 * refund OTP, then validates the typed OTP.
 */
public class RBLRefundActivity extends BaseActivity implements ResponseListener {

    public static final String TAG = RBLRefundActivity.class.getSimpleName();
    public SessionManager session;
    /** True once the refund OTP has been sent. */
    public boolean otpSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_refund);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.rbl_refund));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.refund_details)).setText(AppConstants.labelTransId + extra(AppConstants.keyTranId)
                + "\n" + AppConstants.labelAmount + AppConstants.rupeePrefix + extra(AppConstants.keyAmountAlt)
                + "\n" + AppConstants.labelTransferType + extra(AppConstants.keyTypeAlt)
                + "\n" + AppConstants.labelBankName + extra(AppConstants.keyBank)
                + "\n" + AppConstants.labelBankAccount + extra(AppConstants.keyAcNoAlt)
                + "\n" + AppConstants.labelBankIfsc + extra(AppConstants.keyIfscAlt));
        findViewById(R.id.btn_refund).setOnClickListener(v -> send(AppConstants.rblRefundTransactionUrl, null));
    }

    /**
     * getStringExtra gives null for an absent key; concatenated into the details text that shows
     * as "null".
     */
    public String extra(String key) {
        return getIntent().getStringExtra(key);
    }

    /** Posts a refund step for this transfer, with the OTP when there is one. */
    public void send(String url, String otp) {
        Map<String, String> params = RblBeneficiaryAdapter.rblParams(session);
        // Every step repeats the transfer's reference, acknowledgement number and beneficiary code
        // on top of the session params.
        params.put("OriginalTransactionRefNo", extra(AppConstants.keyTranId));
        params.put("AckNo", extra(AppConstants.keyOrgAckNo));
        params.put("BeneficiaryCode", extra(AppConstants.keyBencodeAlt));
        // The button passes null, so only the OTP prompt's callback adds an OTP.
        if (otp != null) {
            params.put("OTP", otp);
        }
        RblRefundRequest.getInstance(this).sendRequest(this, url, params);
    }

    @Override
    public void onResult(String code, String message) {
        try {
            // The first "VRTAV0" only means the OTP went out; with otpSent set, the same code on
            // the second reply falls through to the success dialog.
            if (code.equals("VRTAV0") && !otpSent) {
                otpSent = true;
                RblBeneficiaryAdapter.askOtp(this, otp -> send(AppConstants.rblValidateRefundTransactionUrl, otp));
                return;
            }
            // Type 2 is the success dialog and 3 the error one, as in the other screens here.
            MessageDialog dialog = new MessageDialog(this, code.equals("VRTAV0") ? 2 : 3);
            dialog.setTitleText(getString(code.equals("VRTAV0") ? R.string.success : R.string.oops));
            dialog.setContentText(message);
            if (code.equals("VRTAV0")) {
                // After a validated refund the button stays disabled, so no second refund starts
                // for this transfer from this screen.
                findViewById(R.id.btn_refund).setEnabled(false);
            } else {
                // Any failure clears the flag, so the next press starts again with the OTP
                // request.
                otpSent = false;
            }
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }
}
