/*
 * Verifies the OTP for the sender mobile stored in the session. Verify posts the OTP to the
 * validate URL through RemitterValidateRequest; resend posts the same base params to the resend
 * URL through RequestManager. Every reply returns to onResult. "TXN0" asks SenderLookupApi for the
 * sender details with this activity as listener, so that reply is also handled by onResult. "TXN"
 * shows a success dialog with IPayOtpSuccessListener on confirm, "SEND" shows a plain success
 * dialog, and any other code shows an error dialog.
 */
package com.ixmefen.ipaydmr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.IPayOtpSuccessListener;
import unnamed.MessageDialog;
import unnamed.RemitterValidateRequest;
import unnamed.RequestManager;
import unnamed.ResponseListener;
import unnamed.SenderLookupApi;
import unnamed.SessionManager;

/**
 * OTP step of a new IPay sender: validates the OTP, fetches the now verified sender and, on the
 * success dialog's OK, opens IPayTabsActivity. Resend asks the server for a new OTP.
 */
public class IPayOTPActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = IPayOTPActivity.class.getSimpleName();
    public Context context;
    public SessionManager session;
    public EditText otpInput;
    public TextView otpError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_otp);
        context = this;
        session = new SessionManager(getApplicationContext());
        otpInput = findViewById(R.id.input_otp);
        otpError = findViewById(R.id.errorinputotp);
        findViewById(R.id.btn_verify).setOnClickListener(this);
        findViewById(R.id.btn_resend).setOnClickListener(this);
    }

    /**
     * Builds a fresh map on each call with the token, the session mobile and the JSON flag, so the
     * OTP added for verify is not sent on resend or lookup.
     */
    public Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put("mobile", session.getIpayCustomer());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Resend needs no OTP, so it skips the empty check.
        if (v.getId() == R.id.btn_resend) {
            RequestManager.getInstance(context).sendRequest(this, AppConstants.ipayRemitterResendOtpUrl, params());
        } else if (otpInput.getText().toString().trim().isEmpty()) {
            otpError.setText(R.string.err_msg_otp);
            otpError.setVisibility(View.VISIBLE);
        } else {
            otpError.setVisibility(View.GONE);
            Map<String, String> params = params();
            params.put("otp", otpInput.getText().toString().trim());
            RemitterValidateRequest.getInstance(context).send(this, AppConstants.ipayRemitterValidateUrl, params);
        }
    }

    @Override
    public void onResult(String code, String message) {
        try {
            MessageDialog dialog;
            if (code.equals("TXN0")) {
                // No dialog is shown for this code; returning here skips the shared show at the
                // end.
                SenderLookupApi.getInstance(context).request(this, AppConstants.ipayRemitterDetailsUrl, params());
                return;
            } else if (code.equals("TXN")) {
                dialog = new MessageDialog(context, 2);
                dialog.setTitleText(getString(R.string.success));
                dialog.setConfirmClickListener(new IPayOtpSuccessListener(this));
            } else if (code.equals("SEND")) {
                // "SEND" gets a success dialog without a confirm listener, so OK only closes it.
                dialog = new MessageDialog(context, 2);
                dialog.setTitleText(getString(R.string.success));
            } else {
                dialog = new MessageDialog(context, 3);
                dialog.setTitleText(getString(R.string.oops));
            }
            // All three dialog cases use the server's message as their content.
            dialog.setContentText(message);
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }
}
