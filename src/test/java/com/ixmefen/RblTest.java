/*
 * Drives the Rbl transfer screens. Before each test it logs in, fetches a session id straight from
 * the server's Login endpoint over HTTP, and stores the sender mobile in default preferences,
 * where the screens read it. Helpers find RecyclerView rows by text, type the OTP read from server
 * state, and read the latest showing MessageDialog. Tests cover sender lookup and creation,
 * adding, validating and deactivating beneficiaries, transfers and refunds. They also check that
 * shared request singletons route replies correctly and that certain requests, including the
 * keep-alive, go out only once.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.Request;
import com.ixmefen.activity.DashboardActivity;
import com.ixmefen.rbldmr.activity.RBLCreateSenderActivity;
import com.ixmefen.rbldmr.activity.RBLRefundActivity;
import com.ixmefen.rbldmr.activity.RBLTabsActivity;
import com.ixmefen.rbldmr.activity.RBLTransferActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.AppConstants;
import unnamed.RblBeneficiaryAdapter;
import unnamed.JsonRequestManager;
import unnamed.MessageDialog;
import unnamed.RblBeneficiaryDeactivateRequest;
import unnamed.SessionManager;
import unnamed.TransferStore;

/** RBL money transfer through its screens against the stand-in, after an RBL login. */
@RunWith(RobolectricTestRunner.class)
public class RblTest extends AppTestBase {
    /**
     * SENDER must exist in the server state with at least one beneficiary; seededBene relies on
     * it.
     */
    static final String SENDER = "9876500003", KEEP_ALIVE = "/ws/rbldmr/KeepAlive";
    /**
     * Read once per test instance; the tests both read and edit this object.
     */
    PortalState state = server.state();

    @Before
    public void rblLogin() throws Exception {
        login("RT1001", "retail@123");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // A direct GET that does not go through the app; the API token is URL-encoded for the
        // query string.
        String reply = new String(new URL(server.url() + "/ws/rbldmr/Login?format=json&apiToken="
                + URLEncoder.encode(session.getUserApiToken(), "UTF-8")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The regex keeps only the SessionID value, and (?s) lets .* cross newlines. If there is
        // no match, replaceAll returns the whole reply, which is then stored as the session.
        session.setRblSession(reply.replaceAll("(?s).*\"SessionID\"\\s*:\\s*\"([^\"]+)\".*", "$1"));
        customer(SENDER);
    }

    static void customer(String mobile) {
        // commit writes synchronously, so an activity built right after reads the new mobile.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("RBLCUSTOMER", mobile).commit();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" unless the latest dialog is a showing MessageDialog, so waits can poll it
        // without failing.
        return d instanceof MessageDialog && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    void typeOtp(String key) {
        // The key picks which OTP the server issued, as in "bene:<code>", "refund:<id>" or
        // "remove:<id>".
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.input_otp)).setText(state.otp(key));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static View find(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // The list may not exist yet. Returning null instead of throwing lets row and the
        // deactivate test keep waiting.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static View row(RBLTabsActivity a, int list, String text) {
        // Polls until the row exists, so the result is never null.
        waitFor(() -> find(a.findViewById(list), text) != null);
        return find(a.findViewById(list), text);
    }

    PortalState.Bene seededBene() {
        return state.benes(state.remitter("RBL", SENDER)).get(0);
    }

    /** A transfer of the sender that the bank reported failed (CLAIMREFUND). */
    PortalState.Txn failedTransfer(String beneCode) {
        // The transaction is created and edited while the state's lock is held, so the three edits
        // happen together under that lock.
        synchronized (state) {
            PortalState.Txn t = state.transfer(state.user("RT1001"), state.remitter("RBL", SENDER), seededBene(), 120, "IMPS");
            // A non-empty beneCode leads to the OTP refund screen; an empty one leads to the
            // direct refund that reloads history.
            t.status = "CLAIMREFUND";
            t.beneCode = beneCode;
            return t;
        }
    }

    RBLTabsActivity history() {
        RBLTabsActivity a = Robolectric.buildActivity(RBLTabsActivity.class).setup().get();
        // Tab 2 is the history list.
        a.tabs.getTabAt(2).select();
        return a;
    }

    /** Selects the dashboard's RBL tab, types the sender's mobile and returns the screen the lookup opens. */
    static Intent senderScreen(DashboardActivity dashboard, String mobile) {
        TabLayout tabs = (TabLayout) dashboard.findViewById(R.id.dashboard_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by their tag rather than by position. The tag is an Object, so it
            // is compared with a boxed Integer.
            if (Integer.valueOf(R.string.tab_rbl).equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
            }
        }
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(mobile);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        // Returns the intent without launching it, so callers can check the class and build the
        // screen themselves.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void dashboardOpensKnownSenderWithBeneficiariesAndUnknownOneOnTheCreateForm() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Intent known = senderScreen(dashboard, SENDER);
        assertEquals(RBLTabsActivity.class.getName(), known.getComponent().getClassName());
        // A known sender opens the tabs, and the list must show its first beneficiary.
        row(Robolectric.buildActivity(RBLTabsActivity.class, known).setup().get(), R.id.activity_listview, seededBene().name);
        Intent unknown = senderScreen(dashboard, "8000000001");
        assertEquals(RBLCreateSenderActivity.class.getName(), unknown.getComponent().getClassName());
        // An unknown mobile is carried over into the create form.
        assertEquals("8000000001", Robolectric.buildActivity(RBLCreateSenderActivity.class, unknown).setup().get().usernameInput.getText().toString());
    }

    @Test
    public void createsSenderWithPickedBirthDateAndNoKeepAliveDialog() {
        // A fresh ten-digit mobile: for example, nanoTime 12345678901234 mod 1e9 = 678901234 gives
        // "9678901234".
        String mobile = "9" + String.format("%09d", System.nanoTime() % 1000000000L);
        customer(mobile);
        int alive = server.hits(KEEP_ALIVE);
        RBLCreateSenderActivity a = Robolectric.buildActivity(RBLCreateSenderActivity.class).setup().get();
        // Opening the form sends exactly one keep-alive before the test goes on.
        waitFor(() -> server.hits(KEEP_ALIVE) == alive + 1);
        a.findViewById(R.id.calendar).performClick();
        // DatePicker months are zero-based, so 4 is May and the field reads 12-05-1990.
        a.datePicker.updateDate(1990, 4, 12);
        a.datePicker.onClick(a.datePicker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("12-05-1990", a.birthInput.getText().toString());
        a.firstNameInput.setText("Ravi");
        a.lastNameInput.setText("Kumar");
        a.addressInput.setText("400001");
        ((RadioButton) a.findViewById(R.id.radio_female)).setChecked(true);
        a.findViewById(R.id.btn_add).performClick();
        waitFor(() -> dialogText().contains("Sender registered"));
        PortalState.Remitter r = state.remitter("RBL", mobile);
        assertEquals("Ravi Kumar FEMALE 12-05-1990 400001", r.name() + " " + r.gender + " " + r.dob + " " + r.pincode);
        // Only the success message was shown, so the keep-alive added no message dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDialog).count());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(RBLTabsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addsAndValidatesBeneficiary() {
        List<Request<?>> sent = finished();
        RBLTabsActivity a = Robolectric.buildActivity(RBLTabsActivity.class).setup().get();
        row(a, R.id.activity_listview, seededBene().name);
        a.tabs.getTabAt(1).select();
        a.nameInput.setText("Sita Devi");
        a.accountInput.setText("5566778899");
        // Typed in lower case; the list row must show the IFSC upper-cased.
        a.ifscInput.setText("icic0000001");
        a.findViewById(R.id.btn_add_bene).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The new code is read from the static TransferStore.transferResponse, filled from the
        // registration reply.
        String code = TransferStore.transferResponse.getBeneficiaryCode();
        assertEquals("PENDING", state.bene("RBL", code).status);
        notRetried(sent, "BeneficiaryRegistration");
        typeOtp("bene:" + code);
        waitFor(() -> dialogText().contains("Beneficiary activated"));
        assertEquals("ACTIVE", state.bene("RBL", code).status);
        assertTrue(texts(row(a, R.id.activity_listview, "Sita Devi")).contains("ICIC0000001"));
    }

    @Test
    public void transfersToBeneficiary() {
        PortalState.Bene b = seededBene();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RBLTransferActivity.class)
                .putExtra("bencode", b.id).putExtra("name", b.name).putExtra("acno", b.account);
        List<Request<?>> sent = finished();
        RBLTransferActivity a = Robolectric.buildActivity(RBLTransferActivity.class, intent).setup().get();
        a.amountInput.setText("150");
        a.findViewById(R.id.btn_transfer).performClick();
        waitFor(() -> dialogText().contains("sent to " + b.name));
        PortalState.Txn t = state.txns.get(state.txns.size() - 1);
        // Compares the last server transaction's provider, amount as a double, mode and
        // beneficiary in one string.
        assertEquals("RBL 150.0 IMPS " + b.id, t.provider + " " + t.amount + " " + t.field1 + " " + t.beneCode);
        notRetried(sent, "Rechargerbl");
    }

    @Test
    public void twoRequestsSentTogetherEachReachTheirOwnListener() {
        // Slots 0 and 1 hold the transfer messages; slots 2 and 3 hold the deactivation codes.
        String[] replies = new String[4];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            Map<String, String> params = RblBeneficiaryAdapter.rblParams(new SessionManager(RuntimeEnvironment.getApplication()));
            params.put("mn", SENDER);
            params.put("field1", "IMPS");
            params.put("field2", seededBene().id);
            // Amounts 100 and 101 tell the two transfer replies apart, as "Rs 100.00" and "Rs
            // 101.00".
            params.put("amt", "10" + n);
            JsonRequestManager.getInstance(RuntimeEnvironment.getApplication()).request((c, m, r) -> replies[n] = m, AppConstants.rblRechargeRblUrl, params);
            params = RblBeneficiaryAdapter.rblParams(new SessionManager(RuntimeEnvironment.getApplication()));
            params.put("BeneficiaryCode", n == 0 ? seededBene().id : "none");
            RblBeneficiaryDeactivateRequest.getInstance(RuntimeEnvironment.getApplication()).sendRequest((c, m) -> replies[2 + n] = c, AppConstants.rblDeactivateBeneficiaryUrl, params);
        }
        waitFor(() -> replies[0] != null && replies[1] != null && replies[2] != null && replies[3] != null);
        assertTrue(replies[0] + " / " + replies[1], replies[0].startsWith("Rs 100.00") && replies[1].startsWith("Rs 101.00"));
        // Expects the code for the seeded id, then the code for "none", in send order.
        assertEquals("DB0 DB1", replies[2] + " " + replies[3]);
    }

    @Test
    public void historyShowsFailedTransferAndRefundsItWithOtp() {
        PortalState.Txn t = failedTransfer(seededBene().id);
        RBLTabsActivity a = history();
        View row = row(a, R.id.history_list, t.id);
        assertTrue(texts(row).contains("CLAIMREFUND"));
        row.findViewById(R.id.refund).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The refund screen receives the transaction id and its acknowledgement number from the
        // row.
        assertEquals(t.id + " " + t.ackNo, next.getStringExtra("tranid") + " " + next.getStringExtra("orgackno"));
        RBLRefundActivity refund = Robolectric.buildActivity(RBLRefundActivity.class, next).setup().get();
        refund.findViewById(R.id.btn_refund).performClick();
        typeOtp("refund:" + t.id);
        waitFor(() -> dialogText().contains("Refund processed"));
        assertEquals("REFUNDED", t.status);
    }

    @Test
    public void directRefundReloadsHistoryAndKeepAliveSendsOneRequest() throws Exception {
        // An empty beneficiary code makes the refund go through without an OTP.
        PortalState.Txn t = failedTransfer("");
        RBLTabsActivity a = history();
        View row = row(a, R.id.history_list, t.id);
        int alive = server.hits(KEEP_ALIVE);
        List<Request<?>> sent = finished();
        row.findViewById(R.id.refund).performClick();
        waitFor(() -> texts(row(a, R.id.history_list, t.id)).contains("REFUNDED") && server.hits(KEEP_ALIVE) > alive);
        // The main looper keeps running for a further second, so that any delayed extra keep-alive
        // would be sent before the count is checked.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(alive + 1, server.hits(KEEP_ALIVE));
        notRetried(sent, "ValidateRefundTransactionAcVerify");
    }

    @Test
    public void deactivatesBeneficiaryWithOtp() {
        PortalState.Bene b;
        // The lock is held while adding the beneficiary and marking it ACTIVE, so the row appears
        // as active.
        synchronized (state) {
            b = state.addBene(state.remitter("RBL", SENDER), "Gopal Rao", "", "7788990011", "ICICI Bank", "ICIC0000001");
            b.status = "ACTIVE";
        }
        RBLTabsActivity a = Robolectric.buildActivity(RBLTabsActivity.class).setup().get();
        row(a, R.id.activity_listview, "Gopal Rao").findViewById(R.id.btn_remove).performClick();
        typeOtp("remove:" + b.id);
        waitFor(() -> find(a.findViewById(R.id.activity_listview), "Gopal Rao") == null);
        assertTrue(dialogText().contains("Beneficiary deactivated"));
        // The deactivated beneficiary is gone from the server, not just from the list.
        assertEquals(null, state.bene("RBL", b.id));
    }

    @Test
    public void expiredRblSessionIsReportedWhenTheSenderFormOpens() {
        // Overwrites the session from the setup with an id the server rejects, so opening the form
        // reports the expiry.
        new SessionManager(RuntimeEnvironment.getApplication()).setRblSession("expired");
        Robolectric.buildActivity(RBLCreateSenderActivity.class).setup();
        waitFor(() -> dialogText().contains("Session expired"));
    }
}
