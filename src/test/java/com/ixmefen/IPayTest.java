/*
 * Drives the IPay money-transfer screens under Robolectric as a logged-in retailer and checks two
 * things: what the screens show, and the PortalState the test server keeps. Small helpers chain
 * each flow: lookup types a sender mobile, next builds the activity that was started, tab selects
 * a tab and waits for its view, and after/click run an action and then wait for the resulting
 * dialog. OTPs are read from the server state by key, such as "bene:<id>", so tests can type the
 * right code. Tests that change shared server state restore it in a finally block.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.ixmefen.ipaydmr.activity.*;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.IPayKycRequest;
import unnamed.AppConstants;
import unnamed.QueueProvider;
import unnamed.RequestManager;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.IPayBeneficiaryOtpRequest;

/** IPay money transfer through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IPayTest extends AppTestBase {
    @Before
    public void logIn() {
        // The same user id is later read back as server.state().users.get("RT1001") to check its
        // balance and password.
        login("RT1001", "retail@123");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // A screen may start only after a network reply, so this waits for the start;
        // getNextStartedActivity then consumes it, so a later call sees the following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the flow went to another screen, for example the create-sender form
        // instead of the tabs.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Runs the action and waits for the dialog it leads to. */
    private static Dialog after(Runnable action) {
        // The dialog that was latest before the action is remembered, so the wait can tell a new
        // dialog from an old one. Progress dialogs are skipped because they show while the request
        // is pending, before the result dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(View view) {
        return after(view::performClick);
    }

    /** Presses OK on a message dialog and returns its texts. */
    private static String confirm(Dialog dialog) {
        // The texts are read before OK is pressed, because the press can move on to the next
        // dialog or screen.
        String text = texts(dialog.getWindow().getDecorView());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return text;
    }

    /**
     * Only works on an AlertDialog that holds R.id.input_otp; any other dialog fails with a cast
     * or null error.
     */
    private static void otp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.input_otp)).setText(otp);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static MoneyIPayActivity lookup(String mobile) {
        // Each lookup builds a fresh home screen. The caller passes it to next to see where
        // validation leads: the create form for an unknown mobile, the tabs for a known one.
        MoneyIPayActivity home = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        type(home, R.id.customer_no, mobile);
        home.findViewById(R.id.validate).performClick();
        return home;
    }

    private static IPayTabsActivity tab(IPayTabsActivity tabs, int index, int view) {
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(index).select();
        // A tab's content may appear later, so the wait uses a view id found only in that tab. The
        // tests use index 0 for the list, 1 for the add form and 3 for history.
        waitFor(() -> tabs.findViewById(view) != null);
        return tabs;
    }

    private static View row(Activity tabs, String name) {
        RecyclerView list = tabs.findViewById(R.id.activity_listview);
        // The list is measured and laid out at an exact 1000x3000 px so that the RecyclerView
        // binds its rows; without this getChildCount stays 0. Only rows that fit in 3000 px can be
        // found.
        list.measure(1000 | View.MeasureSpec.EXACTLY, 3000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void unknownSenderRegistersWithOtpAndOpensTabs() {
        // This mobile is unknown to the server, so the lookup opens the create form. A wrong OTP
        // is tried first to check the "Invalid OTP" message, then the real one is read from the
        // state.
        IPayCreateSenderActivity create = next(lookup("9876512345"), IPayCreateSenderActivity.class);
        type(create, R.id.input_first, "Meena");
        type(create, R.id.input_surname, "Rao");
        type(create, R.id.input_address, "560001");
        create.findViewById(R.id.btn_sendotp).performClick();
        IPayOTPActivity otp = next(create, IPayOTPActivity.class);
        type(otp, R.id.input_otp, "000000");
        assertTrue(confirm(click(otp.findViewById(R.id.btn_verify))).contains("Invalid OTP"));
        type(otp, R.id.input_otp, server.state().otp("remitter:9876512345"));
        confirm(click(otp.findViewById(R.id.btn_verify)));
        IPayTabsActivity tabs = next(otp, IPayTabsActivity.class);
        assertTrue(texts(tabs.findViewById(R.id.sendername)).contains("Meena Rao"));
        // Checks that the server itself marked the sender verified, beyond what the screen shows.
        assertTrue(server.state().remitter("IPAY", "9876512345").verified);
    }

    @Test
    public void beneficiaryIsAddedWithOtpAndRemoved() {
        // 9876500001 is a sender the server already knows. Tab 1 holds the add-beneficiary form.
        IPayTabsActivity tabs = tab(next(lookup("9876500001"), IPayTabsActivity.class), 1, R.id.input_bene_name);
        type(tabs, R.id.input_bene_name, "Asha Verma");
        type(tabs, R.id.input_bene_acno, "777000111");
        // The bank picker filters by the search text and its first item is picked; the IFSC field
        // is filled from that choice.
        Dialog banks = click(tabs.findViewById(R.id.btn_bank));
        ((EditText) banks.findViewById(R.id.bank_search)).setText("HDFC");
        ((ListView) banks.findViewById(R.id.bank_list)).performItemClick(null, 0, 0);
        assertEquals("HDFC0000001", texts(tabs.findViewById(R.id.input_bene_ifsc)).trim());
        Dialog add = click(tabs.findViewById(R.id.btn_addbene));
        // Confirming the "added" message leads to the OTP dialog, which is captured here for the
        // step that follows.
        Dialog ask = after(() -> confirm(add));
        PortalState.Bene added = null;
        // Keeps the last beneficiary with this account. If none matches, added stays null and the
        // next assert throws.
        for (PortalState.Bene b : server.state().benes) {
            added = b.account.equals("777000111") ? b : added;
        }
        assertEquals("PENDING", added.status);
        String id = added.id;
        // The id is copied to a local so the lambda can use it; the server tells a beneficiary's
        // OTP apart by the "bene:" key.
        confirm(after(() -> otp(ask, server.state().otp("bene:" + id))));
        assertEquals("ACTIVE", added.status);

        // Removal starts from the row's remove button, then a confirm message, then an OTP dialog
        // keyed "remove:<id>".
        Dialog remove = click(row(tab(tabs, 0, R.id.activity_listview), "Asha Verma").findViewById(R.id.bene_remove));
        otp(after(() -> confirm(remove)), server.state().otp("remove:" + id));
        // Removal is confirmed only by the beneficiary disappearing from the server state.
        waitFor(() -> server.state().bene("IPAY", id) == null);
    }

    private IPayTransferActivity openTransfer() {
        // Suresh Kumar must already be a beneficiary of 9876500001 in the server state for the row
        // to be found.
        IPayTabsActivity tabs = tab(next(lookup("9876500001"), IPayTabsActivity.class), 0, R.id.activity_listview);
        row(tabs, "Suresh Kumar").performClick();
        return next(tabs, IPayTransferActivity.class);
    }

    @Test
    public void transferLowersBalanceAndLimit() {
        PortalState.User user = server.state().users.get("RT1001");
        PortalState.Remitter sender = server.state().remitter("IPAY", "9876500001");
        // Values are captured before the transfer so the checks below compare deltas rather than
        // absolute numbers.
        double balance = user.dmrBalance, consumed = sender.consumed;
        IPayTransferActivity transfer = openTransfer();
        type(transfer, R.id.input_amt, "1000");
        Dialog ask = click(transfer.findViewById(R.id.btn_transfer));
        // First the confirm dialog, then the result dialog, whose texts must contain SUCCESS.
        assertTrue(confirm(after(() -> confirm(ask))).contains("SUCCESS"));
        // A 1000 transfer lowers the retailer's balance by 1010 but the sender's consumed limit by
        // only 1000.
        assertEquals(balance - 1010, user.dmrBalance, 0.001);
        assertEquals(consumed + 1000, sender.consumed, 0.001);
        // Built from the server's doubles with String.valueOf, so the screen must show the
        // remaining limit in the same form.
        String left = String.valueOf(sender.limit - sender.consumed);
        waitFor(() -> texts(transfer.findViewById(R.id.limit)).contains(left));
    }

    @Test
    public void transferAboveTheLimitIsRefused() {
        PortalState.Remitter sender = server.state().remitter("IPAY", "9876500001");
        IPayTransferActivity transfer = openTransfer();
        int hits = server.hits("/ws/mobile/v5/rechargeipay");
        Dialog before = ShadowDialog.getLatestDialog();
        // One over the whole rupees left. For example, a limit of 25000 with 1000.5 consumed gives
        // (int) 23999.5 = 23999, plus 1 = 24000, which is above 23999.5.
        type(transfer, R.id.input_amt, String.valueOf((int) (sender.limit - sender.consumed) + 1));
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertTrue(texts(transfer.findViewById(R.id.errorinputAmt)).startsWith("Available Monthly Limit"));
        // No new dialog and an unchanged hit count show that the refusal happened on the screen
        // alone, with no request sent.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(hits, server.hits("/ws/mobile/v5/rechargeipay"));
        // The limit used up elsewhere since the lookup: the server refuses, the screen says why.
        // The refresh that follows fails too (password changed elsewhere) and is not sent again.
        PortalState.User user = server.state().users.get("RT1001");
        String password = user.password;
        // An array, so the listener lambda can increment it; it counts login requests queued on
        // the app's shared queue.
        int[] logins = new int[1];
        QueueProvider.getInstance(transfer).getRequestQueue().addRequestEventListener((request, event) ->
                logins[0] += event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().equals(AppConstants.loginUrl) ? 1 : 0);
        double consumed = sender.consumed;
        // Only 500 is left on the server, while the screen still holds the older, larger limit, so
        // the screen sends 1000 and the server refuses it.
        sender.consumed = sender.limit - 500;
        try {
            user.password = "changed";
            type(transfer, R.id.input_amt, "1000");
            // This confirm press is on the confirm dialog; the refusal arrives later.
            confirm(click(transfer.findViewById(R.id.btn_transfer)));
            // The two messages can be in different dialogs, so the texts of every shown dialog are
            // joined before matching.
            waitFor(() -> {
                String shown = "";
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    shown += texts(d.getWindow().getDecorView());
                }
                return shown.contains("Amount exceeds remaining limit of 500.00") && shown.contains("Invalid user id or password");
            });
            // Exactly one login is queued: after the refresh fails, it is not repeated.
            assertEquals(1, logins[0]);
        } finally {
            // The server state is shared with the other tests, so the limit and password are put
            // back even if an assert fails.
            sender.consumed = consumed;
            user.password = password;
        }
    }

    /** Sends two requests differing in one value before either answers; each listener gets its own reply. */
    private static void ownReplies(BiConsumer<ResponseListener, Map<String, String>> send, String key,
            String first, String second, String firstReply, String secondReply) {
        // Both requests are sent before any wait, and each listener writes to its own slot n. If
        // replies were swapped or both went to one listener, the equality checks would fail.
        String[] got = new String[2];
        for (int i = 0; i < 2; i++) {
            Map<String, String> params = new HashMap<>();
            // Every endpoint gets the same token, Aadhaar and OTP values, so only the key that
            // differs decides each reply.
            params.put(AppConstants.keyApiToken, new SessionManager(RuntimeEnvironment.getApplication()).getUserApiToken());
            params.put(key, i == 0 ? first : second);
            params.put("aadhaar_number", "1234");
            params.put("otp", "000000");
            int n = i;
            send.accept((code, message) -> got[n] = message, params);
        }
        waitFor(() -> got[0] != null && got[1] != null);
        assertEquals(firstReply, got[0]);
        assertEquals(secondReply, got[1]);
    }

    @Test
    public void sharedClientsAnswerEachRequestToItsOwnListener() {
        Context app = RuntimeEnvironment.getApplication();
        String bene = server.state().benes(server.state().remitter("IPAY", "9876500001")).get(0).id;
        // Covers three shared request singletons. In each pair, the first value is known to the
        // server and the second is not, so the expected messages differ.
        ownReplies((l, p) -> IPayKycRequest.getInstance(app).sendRequest(l, AppConstants.ipayKycRemitterUrl, p),
                "mobile_number", "9876500001", "9876599999", "Invalid Aadhaar number", "Remitter not found");
        ownReplies((l, p) -> RequestManager.getInstance(app).sendRequest(l, AppConstants.ipayRemitterResendOtpUrl, p),
                "mobile", "9876500001", "9876599999", "Remitter already verified", "Remitter not found");
        ownReplies((l, p) -> IPayBeneficiaryOtpRequest.getInstance(app).sendRequest(l, AppConstants.ipayBeneRegisterValidateUrl, p),
                "beneficiaryid", bene, "none", "Invalid OTP", "Beneficiary not found");
    }

    @Test
    public void historyListsTheTransfer() {
        PortalState s = server.state();
        PortalState.Remitter sender = s.remitter("IPAY", "9876500001");
        // The transaction is created directly in the server state, 321 by NEFT to the sender's
        // second beneficiary, rather than through the screens.
        PortalState.Txn t = s.transfer(s.users.get("RT1001"), sender, s.benes(sender).get(1), 321, "NEFT");
        IPayTabsActivity tabs = tab(next(lookup("9876500001"), IPayTabsActivity.class), 3, R.id.history_rows);
        // The expected row is the name, the number in parentheses, two spaces, the mode and the
        // amount with two decimals.
        waitFor(() -> texts(tabs.findViewById(R.id.history_rows)).contains(t.beneName + " (" + t.number + ")  NEFT ₹ 321.00"));
    }
}
