/*
 * Second step of login: the user types the OTP, which goes with the saved login name, password and
 * device id to the login OTP URL through LoginRequestManager. The reply arrives at onResult.
 * "SUCCESS" records an OTP session and replaces this screen with the dashboard; any other code
 * shows its message in a dialog.
 */
package com.ixmefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.LoginRequestManager;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The login OTP step: the OTP the portal sent goes to loginOTP with the user id the login saved;
 * on success the device's session is marked logged in and the dashboard opens.
 */
public class OTPActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "OTPActivity";

    public SessionManager session;
    public EditText otpInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        session = new SessionManager(this);
        otpInput = (EditText) findViewById(R.id.input_otp);
        findViewById(R.id.btn_verify).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            String otp = otpInput.getText().toString().trim();
            // An OTP that is empty after trimming stops here with a dialog, and no request is
            // made.
            if (otp.isEmpty()) {
                show(getString(R.string.err_msg_login_otp));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConstants.keyUid, session.getLoginUserName());
            params.put(AppConstants.keyPassword, session.getUserPass());
            // The device id is sent under the IP key.
            params.put(AppConstants.keyIp, session.getDeviceId());
            params.put(AppConstants.keyOtp, otp);
            params.put(AppConstants.keyFormat, AppConstants.keyJson);
            // The same login name and password are passed both as arguments and inside params.
            LoginRequestManager.getInstance(this).login(this, session.getLoginUserName(), session.getUserPass(), true, AppConstants.loginOtpUrl, params);
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onResult(String code, String message) {
        if (code.equals("SUCCESS")) {
            // Records the session under "login" with the current API token and device id before
            // leaving.
            session.saveOtpSession("login", session.getUserApiToken(), session.getDeviceId());
            startActivity(new Intent(this, DashboardActivity.class));
            // finish removes this step, so Back from the dashboard does not return to the OTP
            // form.
            finish();
        } else {
            show(message);
        }
    }

    void show(String message) {
        MessageDialog dialog = new MessageDialog(this, 1);
        dialog.setTitleText(getString(R.string.oops));
        dialog.setContentText(message);
        dialog.show();
    }
}
