package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixmefen.activity.BankDetailsActivity;
import com.ixmefen.activity.CreateUserActivity;
import com.ixmefen.activity.CreditandDebitActivity;
import com.ixmefen.activity.DealerPanelActivity;
import com.ixmefen.activity.PaymentRequestActivity;
import com.ixmefen.activity.UserListActivity;
import com.ixmefen.activity.UserPaymentRequestActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.ApiRequestManager2;
import unnamed.BeneficiaryApi;
import unnamed.UserItem;

/** Downline users, balance transfers, payment requests and bank details through their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DownlineTest extends AppTestBase {

    @Before
    public void freshClients() {
        // The login and form clients keep the first test's context (and its preferences).
        BeneficiaryApi.instance = null;
        ApiRequestManager2.instance = null;
    }

    /** Waits for the condition, letting the screen's frames (layouts, spinner selections) run. */
    private static void until(Activity a, BooleanSupplier condition) {
        try {
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.getAsBoolean();
            });
        } catch (AssertionError e) {
            View list = a.findViewById(R.id.activity_listview);
            throw new AssertionError("list: " + (list == null ? "" : texts(list)) + " dialog: " + dialog(), e);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String list(Activity a) {
        return texts(a.findViewById(R.id.activity_listview));
    }

    /** Clicks the button of the list row that shows the text. */
    private static void clickInRow(Activity a, String text, int button) {
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.activity_listview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static PortalState.User user(String id) {
        return server.state().users.get(id);
    }

    @Test
    public void createUserRefusesEmptyFieldsThenCreatesARetailerUnderTheCaller() {
        login("DT1001", "dist@123");
        CreateUserActivity a = open(CreateUserActivity.class, null);
        a.findViewById(R.id.submit).performClick();
        until(a, () -> dialog().contains("Please enter the User ID"));
        String id = "RT" + (System.nanoTime() % 90000 + 10000);
        type(a, R.id.username, id);
        type(a, R.id.password, "pw@123");
        type(a, R.id.fname, "Nita");
        type(a, R.id.lname, "Sen");
        type(a, R.id.mobile, "97" + id.substring(2) + "123");
        type(a, R.id.email, "nita@example.com");
        a.findViewById(R.id.submit).performClick();
        until(a, () -> dialog().contains("User " + id + " created"));
        assertEquals("DT1001", user(id).parent);
        assertEquals("Vendor", user(id).role);
        assertEquals("P1", user(id).packageId);
        UserListActivity users = open(UserListActivity.class, null);
        until(users, () -> list(users).contains(id + " (Vendor)") && list(users).contains("Nita Sen"));
    }

    @Test
    public void panelOpensTheDistributorListAndSearchFindsByName() {
        login("MD1001", "master@123");
        DealerPanelActivity panel = open(DealerPanelActivity.class, null);
        assertEquals(View.GONE, panel.findViewById(R.id.mdealer_list).getVisibility());
        panel.findViewById(R.id.dealer_list).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        UserListActivity a = open(UserListActivity.class, next);
        assertEquals("Distributor List", a.toolbar.getTitle().toString());
        until(a, () -> list(a).contains("DT1001 (Dealer)"));
        assertFalse(list(a).contains("RT1001"));
        type(a, R.id.user_name, "ravi");
        a.findViewById(R.id.search).performClick();
        until(a, () -> list(a).contains("RT1001 (Vendor)") && !list(a).contains("DT1001"));
    }

    @Test
    public void creditAndDebitMoveBothBalancesAndADebitBeyondTheBalanceFails() {
        login("MD1001", "master@123");
        CreditandDebitActivity a = open(CreditandDebitActivity.class, null);
        Spinner users = (Spinner) a.findViewById(R.id.user);
        until(a, () -> users.getAdapter() != null && ((Spinner) a.findViewById(R.id.mode)).getAdapter() != null);
        for (int i = 0; i < users.getCount(); i++) {
            if (((UserItem) users.getItemAtPosition(i)).getId().equals("DT1001")) {
                users.setSelection(i);
            }
        }
        double md = user("MD1001").balance, dt = user("DT1001").balance;
        type(a, R.id.amount, "150");
        a.findViewById(R.id.credit).performClick();
        until(a, () -> dialog().contains("150.00 credited to DT1001"));
        assertEquals(md - 150, user("MD1001").balance, 0.001);
        assertEquals(dt + 150, user("DT1001").balance, 0.001);
        type(a, R.id.amount, "40");
        a.findViewById(R.id.debit).performClick();
        until(a, () -> dialog().contains("40.00 reversed from DT1001"));
        assertEquals(dt + 110, user("DT1001").balance, 0.001);
        type(a, R.id.amount, "99999999");
        a.findViewById(R.id.debit).performClick();
        until(a, () -> dialog().contains("Insufficient balance"));
        assertEquals(md - 110, user("MD1001").balance, 0.001);
    }

    @Test
    public void raiseListAndDeleteAPaymentRequest() {
        login("RT1001", "retail@123");
        PaymentRequestActivity a = open(PaymentRequestActivity.class, null);
        until(a, () -> ((Spinner) a.findViewById(R.id.mode)).getAdapter() != null);
        type(a, R.id.amount, "321");
        type(a, R.id.info, "UTR321");
        a.findViewById(R.id.submit).performClick();
        until(a, () -> list(a).contains("Payment Info : UTR321"));
        assertTrue(list(a).contains("Amount : 321.00") && list(a).contains("Status : Pending"));
        PortalState.PayRequest q = server.state().payRequests.stream().filter(r -> r.info.equals("UTR321")).findFirst().get();
        assertEquals("DT1001", q.to);
        clickInRow(a, "UTR321", R.id.delete);
        yes();
        until(a, () -> !list(a).contains("UTR321"));
        assertFalse(server.state().payRequests.contains(q));
    }

    @Test
    public void acceptCreditsTheDownlineAndRejectDoesNot() {
        PortalState.PayRequest accept = request(111), reject = request(222);
        login("DT1001", "dist@123");
        UserPaymentRequestActivity a = open(UserPaymentRequestActivity.class, null);
        until(a, () -> list(a).contains("Amount : 111.00") && list(a).contains("Amount : 222.00"));
        double rt = user("RT1001").balance, dt = user("DT1001").balance;
        clickInRow(a, "Amount : 111.00", R.id.accept);
        yes();
        until(a, () -> !list(a).contains("Amount : 111.00"));
        assertEquals("Accepted", accept.status);
        assertEquals(rt + 111, user("RT1001").balance, 0.001);
        assertEquals(dt - 111, user("DT1001").balance, 0.001);
        clickInRow(a, "Amount : 222.00", R.id.reject);
        yes();
        until(a, () -> !list(a).contains("Amount : 222.00"));
        assertEquals("Rejected", reject.status);
        assertEquals(rt + 111, user("RT1001").balance, 0.001);
    }

    private static PortalState.PayRequest request(double amount) {
        PortalState.PayRequest q = new PortalState.PayRequest();
        q.id = "PRT" + amount;
        q.user = "RT1001";
        q.to = "DT1001";
        q.amount = amount;
        q.modeId = server.state().paymentModes.keySet().iterator().next();
        q.type = "Main";
        synchronized (server.state()) {
            server.state().payRequests.add(q);
        }
        return q;
    }

    @Test
    public void bankDetailsListedAndFiltered() {
        login("RT1001", "retail@123");
        BankDetailsActivity a = open(BankDetailsActivity.class, null);
        until(a, () -> list(a).contains("State Bank of India") && list(a).contains("HDFC Bank"));
        type(a, R.id.search_field, "hdfc");
        until(a, () -> !list(a).contains("State Bank of India") && list(a).contains("Account No. : 50200012345678"));
    }
}
