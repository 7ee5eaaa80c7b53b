package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmefen.ipaydmr.activity.IPayCreateSenderActivity;
import com.ixmefen.ipaydmr.activity.IPayOTPActivity;
import com.ixmefen.ipaydmr.activity.IPayTabsActivity;
import com.ixmefen.ipaydmr.activity.IPayTransferActivity;
import com.ixmefen.ipaydmr.activity.MoneyIPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.BeneficiaryApi;
import unnamed.RemitterValidateRequest;
import unnamed.SenderLookupApi;

/** IPay money transfer through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IPayTest extends AppTestBase {

    @Before
    public void logIn() {
        // The clients keep the session of the application they first saw; each test has a new one.
        BeneficiaryApi.instance = null;
        SenderLookupApi.instance = null;
        RemitterValidateRequest.instance = null;
        login("RT1001", "retail@123");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a dialog newer than the given one and returns it. */
    private static Dialog dialogAfter(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static String confirm(Dialog dialog) {
        String text = texts(dialog.getWindow().getDecorView());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return text;
    }

    private static void otp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.input_otp)).setText(otp);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static IPayTabsActivity openSender(String mobile) {
        MoneyIPayActivity home = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        type(home, R.id.customer_no, mobile);
        assertEquals(View.VISIBLE, home.findViewById(R.id.validate).getVisibility());
        home.findViewById(R.id.validate).performClick();
        return next(home, IPayTabsActivity.class);
    }

    private static View row(Activity tabs, String name) {
        RecyclerView list = tabs.findViewById(R.id.activity_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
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
        MoneyIPayActivity home = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        type(home, R.id.customer_no, "9876512345");
        home.findViewById(R.id.validate).performClick();
        IPayCreateSenderActivity create = next(home, IPayCreateSenderActivity.class);
        type(create, R.id.input_first, "Meena");
        type(create, R.id.input_surname, "Rao");
        type(create, R.id.input_address, "560001");
        create.findViewById(R.id.btn_sendotp).performClick();
        IPayOTPActivity otp = next(create, IPayOTPActivity.class);
        type(otp, R.id.input_otp, "000000");
        otp.findViewById(R.id.btn_verify).performClick();
        assertTrue(confirm(dialogAfter(null)).contains("Invalid OTP"));
        Dialog wrong = ShadowDialog.getLatestDialog();
        type(otp, R.id.input_otp, server.state().otp("remitter:9876512345"));
        otp.findViewById(R.id.btn_verify).performClick();
        confirm(dialogAfter(wrong));
        IPayTabsActivity tabs = next(otp, IPayTabsActivity.class);
        assertTrue(texts(tabs.findViewById(R.id.sendername)).contains("Meena Rao"));
        assertTrue(server.state().remitter("IPAY", "9876512345").verified);
    }

    @Test
    public void beneficiaryIsAddedWithOtpAndRemoved() {
        IPayTabsActivity tabs = openSender("9876500001");
        ((android.support.design.widget.TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> tabs.findViewById(R.id.input_bene_name) != null);
        type(tabs, R.id.input_bene_name, "Asha Verma");
        type(tabs, R.id.input_bene_acno, "777000111");
        tabs.findViewById(R.id.btn_bank).performClick();
        Dialog banks = dialogAfter(null);
        ((EditText) banks.findViewById(R.id.bank_search)).setText("HDFC");
        ListView list = banks.findViewById(R.id.bank_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("HDFC0000001", ((TextView) tabs.findViewById(R.id.input_bene_ifsc)).getText().toString());
        tabs.findViewById(R.id.btn_addbene).performClick();
        confirm(dialogAfter(banks));
        Dialog ask = dialogAfter(ShadowDialog.getLatestDialog());
        PortalState.Bene added = null;
        for (PortalState.Bene b : server.state().benes) {
            added = b.account.equals("777000111") ? b : added;
        }
        assertEquals("PENDING", added.status);
        otp(ask, server.state().otp("bene:" + added.id));
        confirm(dialogAfter(ask));
        assertEquals("ACTIVE", added.status);

        ((android.support.design.widget.TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor(() -> tabs.findViewById(R.id.activity_listview) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        row(tabs, "Asha Verma").findViewById(R.id.bene_remove).performClick();
        confirm(dialogAfter(before));
        String id = added.id;
        otp(dialogAfter(ShadowDialog.getLatestDialog()), server.state().otp("remove:" + id));
        waitFor(() -> server.state().bene("IPAY", id) == null);
    }

    @Test
    public void transferLowersBalanceAndLimit() {
        PortalState.User user = server.state().users.get("RT1001");
        PortalState.Remitter sender = server.state().remitter("IPAY", "9876500001");
        double balance = user.dmrBalance, consumed = sender.consumed;
        IPayTransferActivity transfer = openTransfer();
        type(transfer, R.id.input_amt, "1000");
        transfer.findViewById(R.id.btn_transfer).performClick();
        confirm(dialogAfter(null));
        Dialog result = dialogAfter(ShadowDialog.getLatestDialog());
        assertTrue(texts(result.getWindow().getDecorView()).contains("SUCCESS"));
        assertEquals(balance - 1010, user.dmrBalance, 0.001);
        assertEquals(consumed + 1000, sender.consumed, 0.001);
        String left = String.valueOf(sender.limit - sender.consumed);
        waitFor(() -> texts(transfer.findViewById(R.id.limit)).contains(left));
    }

    @Test
    public void transferAboveTheLimitIsRefused() {
        PortalState.Remitter sender = server.state().remitter("IPAY", "9876500001");
        IPayTransferActivity transfer = openTransfer();
        int hits = server.hits("/ws/mobile/v5/rechargeipay");
        Dialog before = ShadowDialog.getLatestDialog();
        type(transfer, R.id.input_amt, String.valueOf((int) (sender.limit - sender.consumed) + 1));
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertTrue(texts(transfer.findViewById(R.id.errorinputAmt)).startsWith("Available Monthly Limit"));
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(hits, server.hits("/ws/mobile/v5/rechargeipay"));
    }

    private IPayTransferActivity openTransfer() {
        IPayTabsActivity tabs = openSender("9876500001");
        waitFor(() -> tabs.findViewById(R.id.activity_listview) != null);
        row(tabs, "Suresh Kumar").performClick();
        IPayTransferActivity transfer = next(tabs, IPayTransferActivity.class);
        assertFalse(texts(transfer.findViewById(R.id.acname)).isEmpty());
        return transfer;
    }

    @Test
    public void historyListsTheTransfer() {
        PortalState s = server.state();
        PortalState.Remitter sender = s.remitter("IPAY", "9876500001");
        PortalState.Txn t = s.transfer(s.users.get("RT1001"), sender, s.benes(sender).get(1), 321, "NEFT");
        IPayTabsActivity tabs = openSender("9876500001");
        ((android.support.design.widget.TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor(() -> tabs.findViewById(R.id.history_rows) != null
                && texts(tabs.findViewById(R.id.history_rows)).contains(t.beneName + " (" + t.number + ")  NEFT ₹ 321"));
    }
}
