/*
 * Drives the downline and money screens of logged-in distributors and retailers against the shared
 * server, and checks both the list texts and the server's users, balances and payment requests
 * afterwards. The h1600dp qualifier gives a tall screen, so more rows are laid out as child views
 * for texts and clickInRow to see. texts skips views that are not visible and puts each TextView's
 * text on its own line, so expected strings such as "Status : Pending\nTime : " match fields that
 * sit next to each other in one row. Balances are read from live server state before and after
 * each action.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.UserItem;

/** Downline users, balance transfers, payment requests and bank details through their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DownlineTest extends AppTestBase {

    /** Waits, letting the screen's frames (layouts, spinner selections) run. */
    private static void until(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check moves the looper's clock 50 ms ahead, so delayed posts such as layout
            // passes and spinner selections run; the plain idle in waitFor runs only what is
            // already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog is showing, so until() keeps polling instead of matching a
        // dismissed dialog.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private static void yes() {
        // These prompts are SweetAlert dialogs, so the confirm button is found by that library's
        // id.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String list(Activity a) {
        return texts(a.findViewById(R.id.activity_listview));
    }

    private static void clickInRow(Activity a, String text, int button) {
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.activity_listview);
        // Only rows that exist as child views are searched. Every matching row gets its button
        // clicked, not just the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).findViewById(button).performClick();
            }
        }
    }

    private static double balance(String id) {
        // Reads the live user on the server, so one read before an action and one after give the
        // change.
        return server.state().users.get(id).balance;
    }

    @Test
    public void createUser() {
        login("DT1001", "dist@123");
        CreateUserActivity a = Robolectric.setupActivity(CreateUserActivity.class);
        click(a, R.id.submit);
        // Submitting the empty form first must prompt for the User ID.
        until(() -> dialog().contains("Please enter the User ID"));
        // nanoTime % 90000 + 10000 gives five digits from 10000 to 99999. The mobile becomes "97",
        // those digits and "123", so RT54321 gets 9754321123.
        String id = "RT" + (System.nanoTime() % 90000 + 10000);
        String[] values = {id, "pw@123", "Nita", "Sen", "97" + id.substring(2) + "123", "nita@example.com"};
        int[] fields = {R.id.username, R.id.password, R.id.fname, R.id.lname, R.id.mobile, R.id.email};
        for (int i = 0; i < fields.length; i++) {
            type(a, fields[i], values[i]);
        }
        click(a, R.id.submit);
        until(() -> dialog().contains("User " + id + " created"));
        // The new user hangs under the distributor who created it, with package P1.
        assertEquals("DT1001 P1", server.state().users.get(id).parent + " " + server.state().users.get(id).packageId);
        UserListActivity users = Robolectric.setupActivity(UserListActivity.class);
        // The id with its role and the full name appear on consecutive lines of one row.
        until(() -> list(users).contains(id + " (Vendor)\nNita Sen"));
    }

    @Test
    public void panelListAndSearch() {
        login("MD1001", "master@123");
        DealerPanelActivity panel = Robolectric.setupActivity(DealerPanelActivity.class);
        // For a master distributor the panel hides the master-dealer entry.
        assertEquals(View.GONE, panel.findViewById(R.id.mdealer_list).getVisibility());
        click(panel, R.id.dealer_list);
        UserListActivity a = Robolectric.buildActivity(UserListActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        assertEquals("Distributor List", a.toolbar.getTitle().toString());
        // At first the list holds distributors only; the name search below swaps it for the
        // matching retailer.
        until(() -> list(a).contains("DT1001 (Dealer)") && !list(a).contains("RT1001"));
        type(a, R.id.user_name, "ravi");
        click(a, R.id.search);
        until(() -> list(a).contains("RT1001 (Vendor)") && !list(a).contains("DT1001"));
    }

    @Test
    public void creditAndDebit() {
        login("MD1001", "master@123");
        CreditandDebitActivity a = Robolectric.setupActivity(CreditandDebitActivity.class);
        Spinner users = (Spinner) a.findViewById(R.id.user);
        // Both spinners are filled from server replies, so the test waits for their adapters
        // before reading the selected user.
        until(() -> users.getAdapter() != null && ((Spinner) a.findViewById(R.id.mode)).getAdapter() != null);
        assertEquals("DT1001", ((UserItem) users.getSelectedItem()).getId());
        double md = balance("MD1001"), dt = balance("DT1001");
        type(a, R.id.amount, "150");
        click(a, R.id.credit);
        until(() -> dialog().contains("150.00 credited to DT1001"));
        // Compared as one string of double texts: starting at 5000.0 and 2000.0, it expects
        // "4850.0 2150.0".
        assertEquals(md - 150 + " " + (dt + 150), balance("MD1001") + " " + balance("DT1001"));
        type(a, R.id.amount, "40");
        click(a, R.id.debit);
        until(() -> dialog().contains("40.00 reversed from DT1001"));
        // A credit of 150 and a debit of 40 leave DT1001 up 110; the 0.001 delta absorbs rounding.
        assertEquals(dt + 110, balance("DT1001"), 0.001);
        type(a, R.id.amount, "99999999");
        click(a, R.id.debit);
        until(() -> dialog().contains("Insufficient balance"));
        // The refused debit moves nothing, so MD1001 stays down 110 overall.
        assertEquals(md - 110, balance("MD1001"), 0.001);
    }

    @Test
    public void raiseListAndDeleteMyRequest() {
        login("RT1001", "retail@123");
        PaymentRequestActivity a = Robolectric.setupActivity(PaymentRequestActivity.class);
        until(() -> ((Spinner) a.findViewById(R.id.mode)).getAdapter() != null);
        type(a, R.id.amount, "321");
        type(a, R.id.info, "UTR321");
        click(a, R.id.submit);
        until(() -> list(a).contains("Status : Pending\nTime : ") && list(a).contains("Payment Info : UTR321"));
        // The server's request object is held now, so after the delete its absence can be checked
        // by identity.
        PortalState.PayRequest q = server.state().payRequests.stream().filter(r -> r.info.equals("UTR321")).findFirst().get();
        clickInRow(a, "UTR321", R.id.delete);
        yes();
        until(() -> !list(a).contains("UTR321"));
        assertFalse(server.state().payRequests.contains(q));
    }

    @Test
    public void acceptAndRejectDownlineRequests() {
        // Both requests are placed in server state before the screen opens, so its first load
        // lists them.
        PortalState.PayRequest accept = request(111), reject = request(222);
        login("DT1001", "dist@123");
        UserPaymentRequestActivity a = Robolectric.setupActivity(UserPaymentRequestActivity.class);
        until(() -> list(a).contains("Amount : 111.00") && list(a).contains("Amount : 222.00"));
        double rt = balance("RT1001");
        clickInRow(a, "Amount : 111.00", R.id.accept);
        yes();
        until(() -> !list(a).contains("Amount : 111.00"));
        assertEquals("Accepted", accept.status);
        // Accepting credits the requester with the amount.
        assertEquals(rt + 111, balance("RT1001"), 0.001);
        clickInRow(a, "Amount : 222.00", R.id.reject);
        yes();
        until(() -> !list(a).contains("Amount : 222.00"));
        assertEquals("Rejected", reject.status);
        // Rejecting leaves the requester's balance where the accept left it.
        assertEquals(rt + 111, balance("RT1001"), 0.001);
    }

    private static PortalState.PayRequest request(double amount) {
        PortalState.PayRequest q = new PortalState.PayRequest();
        // The id joins the double's text, so 111 becomes "PRT111.0".
        q.id = "PRT" + amount;
        q.user = "RT1001";
        q.to = "DT1001";
        q.amount = amount;
        q.modeId = "1";
        // The add runs under the state object's lock, so it does not interleave with code holding
        // that lock over payRequests.
        synchronized (server.state()) {
            server.state().payRequests.add(q);
        }
        return q;
    }

    @Test
    public void reloadedListsFilterOncePerKeystroke() {
        login("MD1001", "master@123");
        UserListActivity users = Robolectric.setupActivity(UserListActivity.class);
        // Each of the three screens is reloaded in its own way (search, onRefresh,
        // requestBankDetails) until a new adapter object replaces the first. One typed character
        // must then fire exactly one onChanged on the new adapter.
        until(() -> users.adapter != null);
        Object first = users.adapter;
        type(users, R.id.user_name, "ravi");
        click(users, R.id.search);
        until(() -> users.adapter != first);
        assertEquals(1, redrawsOnTyping((RecyclerView) users.findViewById(R.id.activity_listview), users.searchField, "x"));

        login("DT1001", "dist@123");
        UserPaymentRequestActivity requests = Robolectric.setupActivity(UserPaymentRequestActivity.class);
        until(() -> requests.adapter != null);
        Object loaded = requests.adapter;
        // onRefresh is called directly with nulls to trigger the reload.
        requests.onRefresh(null, null, null);
        until(() -> requests.adapter != loaded);
        assertEquals(1, redrawsOnTyping((RecyclerView) requests.findViewById(R.id.activity_listview), requests.searchField, "x"));

        BankDetailsActivity banks = Robolectric.setupActivity(BankDetailsActivity.class);
        until(() -> banks.adapter != null);
        Object shown = banks.adapter;
        banks.requestBankDetails();
        until(() -> banks.adapter != shown);
        assertEquals(1, redrawsOnTyping((RecyclerView) banks.findViewById(R.id.activity_listview), banks.searchField, "x"));
    }

    @Test
    public void bankDetails() {
        login("RT1001", "retail@123");
        BankDetailsActivity a = Robolectric.setupActivity(BankDetailsActivity.class);
        until(() -> list(a).contains("State Bank of India\nAccount Name : Recharge Portal Pvt Ltd"));
        // Typing alone filters the bank list; no search click is needed, as the wait below shows.
        type(a, R.id.search_field, "hdfc");
        until(() -> !list(a).contains("State Bank of India") && list(a).contains("Account No. : 50200012345678"));
    }
}
