package com.ixmefen.activity;

import android.os.Bundle;
import android.widget.Button;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixmefen.R;

import unnamed.AppConstants;
import unnamed.AppSettingsClickListener;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.LoginCallback;
import unnamed.SessionManager;

/**
 * Login screen. Login, forgot password and register stay unclickable until the remote config
 * carries the plan-service credentials (LoginCallback applies it).
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";

    public FirebaseRemoteConfig remoteConfig;
    public SessionManager session;
    public Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            session = new SessionManager(this);
            loginButton = (Button) findViewById(R.id.btn_login);
            findViewById(R.id.btn_app_settings).setOnClickListener(new AppSettingsClickListener(this));
            loginButton.setClickable(false);
            findViewById(R.id.btn_forgot).setClickable(false);
            findViewById(R.id.btn_reg).setClickable(false);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.fetch(AppConstants.cacheSeconds).addOnCompleteListener(this, new LoginCallback(this));
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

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
    public static void onLoginEnabled(LoginActivity activity) {
    }
}
