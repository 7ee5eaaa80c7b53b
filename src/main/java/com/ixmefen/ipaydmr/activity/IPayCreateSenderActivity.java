/*
 * A form that registers a sender with IPay. The mobile is prefilled from the session's current
 * IPay customer. The OTP field and add button of the layout are hidden, leaving only the send-OTP
 * button. When the form is valid, the mobile is saved back to the session and the name, surname
 * and pincode are posted to registerUrl through RequestManager. A "SEND" reply replaces this
 * screen with IPayOTPActivity; any other reply shows an error dialog whose confirm goes to
 * IPayCreateSenderCloseListener.
 */
package com.ixmefen.ipaydmr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.IPayCreateSenderCloseListener;
import unnamed.MessageDialog;
import unnamed.RequestManager;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Registers a new IPay sender (the mobile the lookup did not find): name, surname and pincode go
 * to the server, which sends an OTP; IPayOTPActivity takes it. A refusal closes this screen.
 */
public class IPayCreateSenderActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = IPayCreateSenderActivity.class.getSimpleName();
    /**
     * Built once from the IPay site root and DMR path, with "remitter" appended.
     */
    public static final String registerUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "remitter";
    public Context context;
    public SessionManager session;
    public EditText mobileInput, firstNameInput, surnameInput, pincodeInput;
    public TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_remitter);
        context = this;
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.add_remitter));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        mobileInput = findViewById(R.id.input_username);
        mobileInput.setText(session.getIpayCustomer());
        firstNameInput = findViewById(R.id.input_first);
        surnameInput = findViewById(R.id.input_surname);
        pincodeInput = findViewById(R.id.input_address);
        errorText = findViewById(R.id.errorinputFirst);
        // Hiding these two views leaves the send-OTP button as the only action on the form.
        findViewById(R.id.input_otp).setVisibility(View.GONE);
        findViewById(R.id.btn_add).setVisibility(View.GONE);
        findViewById(R.id.btn_sendotp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileInput.getText().toString().trim();
        // Requires a trimmed mobile of exactly 10 characters, plus a first name and a pincode; the
        // surname may be empty. A 9-digit mobile fails because its length is 9.
        if (mobile.length() != 10 || firstNameInput.getText().toString().trim().isEmpty()
                || pincodeInput.getText().toString().trim().isEmpty()) {
            errorText.setText(R.string.err_msg_sender);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        // Hides any earlier error once the form passes the checks.
        errorText.setVisibility(View.GONE);
        // Saved before sending, so the params built in IPayOTPActivity, which read
        // getIpayCustomer, carry this mobile.
        session.setIpayCustomer(mobile);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put("mobile", mobile);
        params.put("name", firstNameInput.getText().toString().trim());
        params.put("surname", surnameInput.getText().toString().trim());
        params.put("pincode", pincodeInput.getText().toString().trim());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        RequestManager.getInstance(context).sendRequest(this, registerUrl, params);
    }

    @Override
    public void onResult(String code, String message) {
        try {
            if (code.equals("SEND")) {
                startActivity(new Intent(context, IPayOTPActivity.class));
                // finish means Back from the OTP screen does not return to this form.
                finish();
                return;
            }
            MessageDialog dialog = new MessageDialog(context, 3);
            dialog.setTitleText(getString(R.string.oops));
            dialog.setContentText(message);
            dialog.setConfirmClickListener(new IPayCreateSenderCloseListener(this));
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }
}
