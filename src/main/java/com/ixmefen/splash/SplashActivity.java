/*
 * Shows the splash layout, then after AppConstants.splashDurationMs opens the login screen and
 * closes itself.
 */
package com.ixmefen.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixmefen.R;
import com.ixmefen.activity.LoginActivity;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;

/**
 * The brand splash: shown for AppConstants.splashDurationMs, then the login screen.
 */
public class SplashActivity extends BaseActivity {
    public static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_splash);
        // The Handler is created in onCreate and so is tied to the main thread's looper; run
        // executes there once the delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    // finish removes the splash, so going back from login does not return to it. A
                    // failure is only logged, which leaves the splash on screen.
                    finish();
                } catch (Exception e) {
                    ErrorLogger.log(TAG);
                    ErrorLogger.logException(e);
                }
            }
        }, AppConstants.splashDurationMs);
    }
}
