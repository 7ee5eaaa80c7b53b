/*
 * Login screen whose login, forgot-password and register buttons stay inert until the remote
 * config fetch completes and LoginCallback enables them through onLoginEnabled. Push broadcasts
 * reach PushReceiver only while the screen is resumed, and onRegistrationComplete stores the push
 * token in the session for the next login. login validates the fields and the network, then sends
 * the credentials with the device id and the registration id through LoginRequestManager, and
 * routes the reply code to the dashboard, the OTP screen or a dialog. forgot and register post
 * through StatusRequestManager by way of the shared post helper. post and login both report to the
 * user through show.
 */
package com.ixmefen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatusRequestManager;
import unnamed.AppConstants;
import unnamed.AppSettingsClickListener;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.LoginRequestManager;
import unnamed.ErrorLogger;
import unnamed.LoginCallback;
import unnamed.MessageDialog;
import unnamed.PushManager;
import unnamed.PushReceiver;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Login screen. Login, forgot password and register stay unclickable until the remote config
 * carries the plan-service credentials (LoginCallback applies it).
 */
public class LoginActivity extends BaseActivity {
    /**
     * Tag written to the error log before each logged exception.
     */
    public static final String TAG = "LoginActivity";

    public FirebaseRemoteConfig remoteConfig;
    public SessionManager session;
    public Button loginButton;
    public EditText userIdInput, passwordInput;
    /**
     * One receiver serves both local broadcasts registered in onResume.
     */
    public PushReceiver pushReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Any failure during setup is logged and swallowed, leaving the buttons inert.
        try {
            session = new SessionManager(this);
            loginButton = (Button) findViewById(R.id.btn_login);
            userIdInput = (EditText) findViewById(R.id.input_userid);
            passwordInput = (EditText) findViewById(R.id.input_password);
            pushReceiver = new PushReceiver(this);
            findViewById(R.id.btn_app_settings).setOnClickListener(new AppSettingsClickListener(this));
            // Until onLoginEnabled attaches listeners, taps on these three views do nothing.
            loginButton.setClickable(false);
            findViewById(R.id.btn_forgot).setClickable(false);
            findViewById(R.id.btn_reg).setClickable(false);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // The config is fetched with the cacheSeconds expiry. The completion listener is tied
            // to this activity, so it is dropped once the activity stops.
            remoteConfig.fetch(AppConstants.cacheSeconds).addOnCompleteListener(this, new LoginCallback(this));
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered for two actions, and the single unregister in onPause
        // removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // The receiver is unregistered before super.onPause, so no broadcast reaches a paused
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    /**
     * Static accessors used by code outside this class, such as the config callback.
     */
    public static FirebaseRemoteConfig getConfig(LoginActivity activity) {
        return activity.remoteConfig;
    }

    public static SessionManager getSession(LoginActivity activity) {
        return activity.session;
    }

    public static Button getLoginButton(LoginActivity activity) {
        return activity.loginButton;
    }

    /** The config allowed login: the screen's buttons now act. */
    public static void onLoginEnabled(final LoginActivity activity) {
        // setOnClickListener also makes each view clickable again, which undoes the
        // setClickable(false) calls in onCreate.
        activity.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.login();
            }
        });
        activity.findViewById(R.id.btn_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.forgot();
            }
        });
        activity.findViewById(R.id.btn_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.register();
            }
        });
    }

    /** Firebase gave this device its push registration: its id goes with the next login. */
    public static void onRegistrationComplete(LoginActivity activity) {
        // The token stored here is read back as the registration id in the next login request.
        activity.session.setRegId(PushManager.getInstance().getToken());
    }

    /** Sends the user id and password; the reply opens the dashboard, the OTP step or a message. */
    public void login() {
        String uid = userIdInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        if (uid.isEmpty() || pwd.isEmpty()) {
            // When both fields are empty, the user id message wins, because uid is tested first.
            show(3, getString(uid.isEmpty() ? R.string.err_msg_userid : R.string.err_msg_password));
            return;
        }
        if (!AppUtils.instance.isNetworkAvailable(this)) {
            show(3, getString(R.string.network_conn));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyUid, uid);
        params.put(AppConstants.keyPassword, pwd);
        // The device id from the session is sent under the IP key.
        params.put(AppConstants.keyIp, session.getDeviceId());
        params.put(AppConstants.keyRegId, session.getRegId());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        LoginRequestManager.getInstance(this).login(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                // "SUCCESS" opens the dashboard and "LOGINOTP" opens the OTP step; any other code
                // shows the message under "oops".
                if (code.equals("SUCCESS")) {
                    open(DashboardActivity.class);
                } else if (code.equals("LOGINOTP")) {
                    open(OTPActivity.class);
                } else {
                    show(1, message);
                }
            }
        }, uid, pwd, true, AppConstants.loginUrl, params);
    }

    /** Asks the portal to send a new password for the user id typed above. */
    public void forgot() {
        String uid = userIdInput.getText().toString().trim();
        // Only the user id is needed here; the password field is ignored.
        if (uid.isEmpty()) {
            show(3, getString(R.string.err_msg_userid));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyUid, uid);
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        post(AppConstants.forgotUrl, params);
    }

    /** A form of name, mobile and email; the portal answers with the new user id. */
    public void register() {
        // The form view is kept final so the button handler can read its fields after the dialog
        // closes.
        final View form = getLayoutInflater().inflate(R.layout.dialog_register, null);
        new AlertDialog.Builder(this).setTitle(R.string.register).setView(form)
                .setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No local checks are made here; empty fields are sent as empty strings.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(AppConstants.keyFirstName, text(form, R.id.input_fname));
                        params.put(AppConstants.keyLastName, text(form, R.id.input_lname));
                        params.put(AppConstants.keyMobileNumber, text(form, R.id.input_mobile));
                        params.put(AppConstants.keyEmail, text(form, R.id.input_email));
                        params.put(AppConstants.keyFormat, AppConstants.keyJson);
                        post(AppConstants.registerUrl, params);
                    }
                }).show();
    }

    static String text(View form, int id) {
        // Reads a field of the register form as trimmed text.
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    void post(String url, Map<String, String> params) {
        StatusRequestManager.getInstance(this).request(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                // "SUCCESS" shows a type 2 dialog titled "done"; any other code shows type 1 under
                // "oops".
                show(code.equals("SUCCESS") ? 2 : 1, message);
            }
        }, url, params);
    }

    /** Opens the next screen; login stays beneath, so a logout comes back to it. */
    void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    void show(int type, String message) {
        MessageDialog dialog = new MessageDialog(this, type);
        // Type 2 gets the "done" title; types 1 and 3 get "oops".
        dialog.setTitleText(getString(type == 2 ? R.string.done : R.string.oops));
        dialog.setContentText(message);
        dialog.show();
    }
}
