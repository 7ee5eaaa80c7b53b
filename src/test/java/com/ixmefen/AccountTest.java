/*
 * Robolectric tests that drive the account screens through their real buttons and check both the
 * dialogs shown and the server state behind them. Each test signs in as RT1001, reaches screens
 * through open, types and clicks through submit, and waits on dialog text through dialogShows.
 * Tests that change the shared user record restore it in a finally block so later tests still sign
 * in and see the same data.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixmefen.activity.AboutUsActivity;
import com.ixmefen.activity.ChangePasswordActivity;
import com.ixmefen.activity.ContactUsActivity;
import com.ixmefen.activity.FeedbackActivity;
import com.ixmefen.activity.MainProfileActivity;
import com.ixmefen.activity.NotificationsActivity;
import com.ixmefen.activity.ProfileActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.StatusRequestManager;
import unnamed.AppConstants;
import unnamed.LoginRequestManager;
import unnamed.NotificationFetcher;
import unnamed.SessionManager;

/** The account screens against the stand-in: password, profile, notifications, feedback, contact, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * Server-side record of the signed-in user, read to confirm what a screen changed.
     */
    private PortalState.User user;

    @Before
    public void signIn() {
        // The clients keep the first test's context (and its preferences); each test starts fresh.
        LoginRequestManager.instance = null;
        StatusRequestManager.instance = null;
        NotificationFetcher.instance = null;
        login("RT1001", "retail@123");
        user = server.state().user("RT1001");
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to find.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Types each (id, text) pair, then clicks the button. */
    private static void submit(Activity a, int button, Object... fields) {
        // fields alternate a view id and its text, for example (R.id.gstin, "X"); an odd count
        // would read past the end.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        a.findViewById(button).performClick();
    }

    /** Waits until the latest dialog shows the text. */
    private static void dialogShows(String text) {
        try {
            // The rethrown error carries the dialog's current text, so a failure shows what was on
            // screen.
            waitFor(() -> shown().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("dialog: " + shown(), e);
        }
    }

    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or a dismissed one, reads as "", which never contains the awaited text unless
        // that text is empty.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    @Test
    public void changePasswordChecksTheOldOneOnTheServer() {
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        submit(a, R.id.btn_change, R.id.old_password, "wrong", R.id.new_password, "fresh@123",
                R.id.confirm_password, "fresh@123");
        dialogShows("Old password is incorrect");
        // A wrong old password must leave the server's copy untouched.
        assertEquals("retail@123", user.password);

        // Only the old field is retyped; new and confirm keep fresh@123 from the first submit.
        submit(a, R.id.btn_change, R.id.old_password, "retail@123");
        try {
            dialogShows("Password changed");
            assertEquals("fresh@123", user.password);
            // The saved session password must follow the change too.
            assertEquals("fresh@123", new SessionManager(a).getUserPass());
        } finally {
            // Restores the password signIn uses.
            user.password = "retail@123";
        }
    }

    @Test
    public void changePasswordRefusesMismatchedAndEmptyFields() {
        // Counting hits before and after proves these refusals happen on the device without a
        // request.
        int before = server.hits("/ws/mobile/v5/change");
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        // All fields empty: the old-password message is the one expected first.
        submit(a, R.id.btn_change);
        dialogShows(a.getString(R.string.err_msg_old_password));
        submit(a, R.id.btn_change, R.id.old_password, "retail@123", R.id.new_password, "one",
                R.id.confirm_password, "two");
        dialogShows(a.getString(R.string.err_msg_password_match));
        assertEquals(before, server.hits("/ws/mobile/v5/change"));
    }

    @Test
    public void profileUpdateIsSeenOnReopen() {
        String lastName = user.lastName;
        MainProfileActivity a = open(MainProfileActivity.class);
        assertEquals(lastName, ((EditText) a.findViewById(R.id.last_name)).getText().toString());
        submit(a, R.id.btn_update, R.id.last_name, "Sharma", R.id.gstin, "07ABCDE1234F1Z5");
        try {
            dialogShows("Profile updated");
            assertEquals("07ABCDE1234F1Z5", user.gstin);
            // A fresh activity must load the saved values, not reuse the first screen's fields.
            MainProfileActivity again = open(MainProfileActivity.class);
            assertEquals("Sharma", ((EditText) again.findViewById(R.id.last_name)).getText().toString());
            assertEquals("07ABCDE1234F1Z5", ((EditText) again.findViewById(R.id.gstin)).getText().toString());
        } finally {
            // Puts the user back for later tests; gstin goes back to empty.
            user.lastName = lastName;
            user.gstin = "";
        }
    }

    @Test
    public void gstProfileRefusesAnEmptyGstin() {
        int before = server.hits("/ws/mobile/v5/updateprofile");
        ProfileActivity a = open(ProfileActivity.class);
        submit(a, R.id.btn_update, R.id.gstin, "");
        dialogShows(a.getString(R.string.err_msg_gstin));
        assertEquals(before, server.hits("/ws/mobile/v5/updateprofile"));
    }

    @Test
    public void notificationsAreListedAndCleared() {
        server.state().notify("RT1001", "Festival offer on DTH");
        NotificationsActivity a = open(NotificationsActivity.class);
        ListView list = (ListView) a.findViewById(R.id.notification_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // startsWith allows the row's text to carry more after the message.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("Festival offer on DTH"));

        a.findViewById(R.id.btn_clear).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_notification).getVisibility());
        // The clear must reach the server, not just empty the list.
        assertFalse(server.state().notes.stream().anyMatch(n -> n.user.equals("RT1001")));
        // Adds a note back so the user is not left with none.
        server.state().notify("RT1001", "Your account is active.");
    }

    @Test
    public void feedbackIsSent() {
        FeedbackActivity a = open(FeedbackActivity.class);
        submit(a, R.id.btn_send, R.id.feedback_title, "App", R.id.feedback_message, "Works well");
        dialogShows("Thank you for your feedback");
        assertTrue(server.state().feedback.stream().anyMatch(f -> f[0].equals("RT1001") && f[2].equals("Works well")));
    }

    @Test
    public void contactDetailsAreShown() {
        Map<String, String> s = server.state().settings;
        // The dashboard saves the portal's settings; done here as it does.
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).saveSettings(s.get("website"),
                s.get("contact"), s.get("email"), s.get("address"), s.get("hrs"), "", "", "false", "false", "",
                "", "", "", "", "", "");
        // Text of the whole window, so the check passes wherever the screen places the website and
        // number.
        String shown = texts(open(ContactUsActivity.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains(s.get("website")) && shown.contains(s.get("contact")));
    }

    @Test
    public void aboutUsGoesBackAndOpensTheLogWhenDebugging() {
        // Debug logging is a static flag, so it is set for this test and reset in finally.
        AppConstants.debugLogging = true;
        try {
            AboutUsActivity a = open(AboutUsActivity.class);
            // The version label is the prefix joined to 1.0 with nothing between.
            assertEquals(AppConstants.versionPrefix + "1.0", texts(a.findViewById(R.id.ver)).trim());
            a.findViewById(R.id.log).performClick();
            assertEquals(MainActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
            // The toolbar's navigation arrow is an ImageButton child, so clicking each such child
            // reaches it.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(a.isFinishing());
        } finally {
            AppConstants.debugLogging = false;
        }
    }
}
