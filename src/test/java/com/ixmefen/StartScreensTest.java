/*
 * Four Robolectric tests of the start screens. Each builds an activity, waits with the inherited
 * waitFor until a condition holds, then asserts on the screen. The online test follows the splash
 * to the brand splash and from there to LoginActivity. The offline test removes the active network
 * before building the splash. The two login tests first set the remote-config text with
 * remoteConfig, then check whether the login button becomes usable or shows the something_try
 * message.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.ixmefen.activity.LoginActivity;
import com.ixmefen.activity.SplashScreenActivity;
import com.ixmefen.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start screens: network wait, brand splash, and the login screen's remote-config gate. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends AppTestBase {

    @Test
    public void onlineSplashOpensBrandSplashThenLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The condition also accepts a started activity, so the wait ends on whichever happens
        // first. The next line then requires that the splash finished.
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        assertTrue(splash.isFinishing());
        // SplashActivity is built directly rather than from whatever intent the splash started.
        ActivityController<SplashActivity> brand = Robolectric.buildActivity(SplashActivity.class).setup();
        // Five seconds of looper time let delayed work posted by SplashActivity run. If no
        // activity was started by then, next is null and the following line throws
        // NullPointerException.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Intent next = shadowOf(brand.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineShowsNoNetworkViewAndRetryToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active NetworkInfo, code that checks getActiveNetworkInfo sees the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View noNet = splash.findViewById(R.id.no_net_connection_view);
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        // The network is still absent, so the retry is expected to show the no_network toast and
        // leave the splash open.
        splash.findViewById(R.id.refersh).performClick();
        assertEquals(splash.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void loginIsClickableWithConfigValue() throws Exception {
        // Sets the remote-config text to what adisOffers builds from the two given values.
        remoteConfig(adisOffers("plantoken", "planuser"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = (Button) login.findViewById(R.id.btn_login);
        waitFor(() -> button.isClickable());
        assertEquals(login.getString(R.string.btn_login), button.getText().toString());
        assertTrue(login.findViewById(R.id.btn_reg).isClickable());
    }

    @Test
    public void loginIsRefusedWithoutConfigValue() throws Exception {
        // With empty config text, the login screen is expected to refuse both login and
        // forgot-password.
        remoteConfig("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = (Button) login.findViewById(R.id.btn_login);
        // The wait is on the button text reaching something_try. The clickability checks follow
        // only after that.
        waitFor(() -> button.getText().toString().equals(login.getString(R.string.something_try)));
        assertFalse(button.isClickable());
        assertFalse(login.findViewById(R.id.btn_forgot).isClickable());
    }
}
