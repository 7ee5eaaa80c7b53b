/*
 * Drives the login screen, the OTP screen and the dashboard under Robolectric against the shared
 * PortalServer, checking both what the screens show and how the server's state changed.
 * loginScreen writes the remote config and waits for a clickable login button. submit fills both
 * fields, clicks, and waits until either an activity start is queued or a dialog appears, then
 * returns the started intent. Expected balances, operator counts, OTPs and passwords come straight
 * from server.state(), so the tests follow whatever the server holds rather than fixed numbers.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.activity.DashboardActivity;
import com.ixmefen.activity.LoginActivity;
import com.ixmefen.activity.OTPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.StatusRequestManager;
import unnamed.LoginRequestManager;
import unnamed.DataStore;
import unnamed.ProviderListLoader;
import unnamed.QueueProvider;
import unnamed.SessionManager;

/** Logging in (password, OTP), forgot password, register, and the dashboard's home tab. */
@RunWith(RobolectricTestRunner.class)
public class DashboardLoginTest extends AppTestBase {

    /** The clients keep the first test's context (and its preferences): each test starts afresh. */
    @Before
    public void freshClients() {
        // JUnit runs the base class's @Before first, so this clearing comes after dropSingletons;
        // the next getInstance then builds each client with this test's Application.
        LoginRequestManager.instance = null;
        StatusRequestManager.instance = null;
        ProviderListLoader.instance = null;
    }

    static LoginActivity loginScreen() throws Exception {
        // The config file is written before the activity is built, so anything the screen reads
        // from remote config at startup already sees the plan credentials.
        remoteConfig(adisOffers("plantoken", "planuser"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // setup() has run create, start and resume, but the button may become clickable only
        // later, so the caller never clicks it while it is still disabled.
        waitFor(() -> login.findViewById(R.id.btn_login).isClickable());
        return login;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Intent submit(LoginActivity login, String uid, String pwd) {
        type(login, R.id.input_userid, uid);
        type(login, R.id.input_password, pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Either outcome ends the wait: a login that goes through queues the next activity, and a
        // refused one shows a dialog. Without the dialog branch, a refusal would wait the full
        // thirty seconds and fail; peek leaves the intent in place for the next line.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        // getNextStartedActivity takes the intent off the queue and gives null when only a dialog
        // showed, which wrongPasswordShowsFailureAndStays relies on.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Texts of the newest dialog, once one shows. */
    static String dialogText() {
        // isShowing is checked too, so a dialog that is already dismissed or not yet shown does
        // not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static String balance(Activity dashboard) {
        return ((TextView) dashboard.findViewById(R.id.balance_text)).getText().toString();
    }

    @Test
    public void loginLandsOnDashboardWithBalanceSettingsAndOperators() throws Exception {
        LoginActivity login = loginScreen();
        Intent next = submit(login, "RT1001", "retail@123");
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // Providers are cleared before the dashboard starts, so the wait below only passes once
        // the dashboard has loaded them again.
        DataStore.providers.clear();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        String expected = String.valueOf(server.state().user("RT1001").balance);
        // endsWith allows a prefix before the number; the expected text is String.valueOf of the
        // server's double, so a balance of 2500 must appear as "2500.0".
        assertTrue(balance(dashboard), balance(dashboard).endsWith(expected));
        waitFor(() -> !DataStore.providers.isEmpty());
        assertEquals(server.state().operators.size(), DataStore.providers.size());
        SessionManager session = new SessionManager(dashboard);
        // An absent website setting means an empty session value is expected; the wait covers
        // settings that arrive after the dashboard is built.
        waitFor(() -> session.getWebsite().equals(server.state().settings.getOrDefault("website", "")));
    }

    @Test
    public void wrongPasswordShowsFailureAndStays() throws Exception {
        LoginActivity login = loginScreen();
        assertEquals(null, submit(login, "RT1001", "wrong"));
        assertTrue(dialogText().contains("Invalid user id or password"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAsking() throws Exception {
        LoginActivity login = loginScreen();
        // The hit count is taken first, so the last assertion proves that neither empty-field
        // attempt reached the login endpoint.
        int hits = server.hits("/ws/mobile/v5/login");
        submit(login, "RT1001", "");
        assertTrue(dialogText().contains(login.getString(R.string.err_msg_password)));
        // The reset drops the first refusal's dialog, so dialogText below waits for the second one
        // instead of reading the old one.
        ShadowDialog.reset();
        submit(login, "", "retail@123");
        assertTrue(dialogText().contains(login.getString(R.string.err_msg_userid)));
        assertEquals(hits, server.hits("/ws/mobile/v5/login"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void otpLoginOpensDashboardAfterTheCode() throws Exception {
        // With no trusted devices left, this user's login must go through OTPActivity, as the next
        // assertions expect.
        server.state().user("RT1002").trustedDevices.clear();
        LoginActivity login = loginScreen();
        Intent next = submit(login, "RT1002", "otp@123");
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, next).setup().get();
        // A wrong code comes first: it must bring the Invalid OTP dialog and leave the screen open
        // for the real code.
        type(otp, R.id.input_otp, "000000x");
        otp.findViewById(R.id.btn_verify).performClick();
        assertTrue(dialogText().contains("Invalid OTP"));
        // The valid code is read from the server state under the key it holds for this user's
        // login.
        type(otp, R.id.input_otp, server.state().otp("login:RT1002"));
        otp.findViewById(R.id.btn_verify).performClick();
        waitFor(otp::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        SessionManager session = new SessionManager(otp);
        assertEquals("login", session.getUserLogin());
        assertEquals(server.state().user("RT1002").token, session.getUserApiToken());
    }

    @Test
    public void registerThenForgotChangeTheServerState() throws Exception {
        LoginActivity login = loginScreen();
        // Builds a ten-digit mobile number from the clock so that reruns register a new user. For
        // example, a nanoTime ending in 12345678 gives 112345678, then "98112345678", which is cut
        // to "9811234567".
        String mobile = "98" + (System.nanoTime() % 100000000L + 100000000L);
        mobile = mobile.substring(0, 10);
        login.findViewById(R.id.btn_reg).performClick();
        // The register button opens an AlertDialog form, and it is the latest dialog at this
        // point.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.input_fname)).setText("Asha");
        ((EditText) form.findViewById(R.id.input_lname)).setText("Rao");
        ((EditText) form.findViewById(R.id.input_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.input_email)).setText("asha@example.com");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final String id = mobile;
        // The server files the new user under the mobile number, so the wait ends once the
        // registration is stored.
        waitFor(() -> server.state().user(id) != null);
        PortalState.User user = server.state().user(id);
        assertEquals("Asha", user.firstName);
        assertTrue(dialogText().contains("Registration successful"));
        // Dismissing the success dialog makes the later dialogText wait for the forgot-password
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // The old password is kept so the wait can see the server replace it.
        String before = user.password;
        type(login, R.id.input_userid, id);
        login.findViewById(R.id.btn_forgot).performClick();
        waitFor(() -> !user.password.equals(before));
        assertTrue(dialogText().contains("new password"));
    }

    @Test
    public void homeRefreshShowsTheServersNewBalance() {
        login("MD1001", "master@123");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The balance is raised after the dashboard has drawn, so the screen still shows the old
        // value, as assertNotEquals confirms, until the refresh click.
        server.state().user("MD1001").balance += 125.5;
        String expected = String.valueOf(server.state().user("MD1001").balance);
        assertNotEquals(expected, balance(dashboard));
        dashboard.findViewById(R.id.refersh).performClick();
        waitFor(() -> balance(dashboard).endsWith(expected));
        assertNotNull(dashboard.findViewById(R.id.recharge_status));
    }

    /** Leaving the dashboard while a refresh runs: the late reply finds no screen and is dropped. */
    @Test
    public void refreshAnsweredAfterLeavingTheDashboardIsDropped() {
        login("MD1001", "master@123");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        boolean[] done = new boolean[1];
        // The listener is added before the click, so done is set only when the refresh request
        // finishes, which happens after the activity is destroyed below.
        QueueProvider.getInstance(controller.get()).getRequestQueue().addRequestFinishedListener(request -> done[0] = true);
        controller.get().findViewById(R.id.refersh).performClick();
        controller.pause().stop().destroy();
        // The test passes as long as running the looper through the late reply throws nothing.
        waitFor(() -> done[0]);
    }
}
