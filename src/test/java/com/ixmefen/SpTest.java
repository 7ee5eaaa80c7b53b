/*
 * Walks the SP money-transfer screens: validating a customer number, registering an unknown one,
 * adding a beneficiary confirmed by OTC, transferring, re-transferring and deleting. Before each
 * test the retail user logs in, the shared bank list in DataStore is emptied so banks load again,
 * and the tabs activity opens. The helpers type into and click that activity. Assertions read the
 * server's remitter, beneficiary, OTP and balance records directly.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixmefen.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;
import com.ixmefen.spdmr.sptransfer.SPReTransferActivity;
import com.ixmefen.spdmr.sptransfer.SPTransferActivity;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.AppConstants;

/** SP money transfer: customer registration, beneficiaries with OTC, transfers and delete. */
@RunWith(RobolectricTestRunner.class)
public class SpTest extends AppTestBase {
    /**
     * A customer the transfer tests treat as registered with an existing beneficiary.
     */
    private static final String CUSTOMER = "9876500004";
    private SPAddBeneAndBeneDataTabsActivity tabs;

    @Before
    public void open() {
        login("RT1001", "retail@123");
        unnamed.DataStore.banks.clear();
        tabs = Robolectric.buildActivity(SPAddBeneAndBeneDataTabsActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" while no dialog is showing, so the waits on contains keep polling. Otherwise it
        // returns every text in the dialog, not only its title.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private void validate(String number) {
        type(tabs, R.id.customer_number, number);
        click(tabs, R.id.validate);
    }

    /** The list row showing name, once the list has loaded it. */
    private View row(String name) {
        // Rescans the rows on each poll because they bind asynchronously. If several rows match,
        // the last one is returned.
        RecyclerView list = tabs.findViewById(R.id.bene_list);
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                found[0] = texts(list.getChildAt(i)).contains(name) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static double dmrBalance() {
        return server.state().users.get("RT1001").dmrBalance;
    }

    @Test
    public void unknownCustomerRegistersThenOpens() {
        // The double remainder keeps the suffix between 0 and 99999999, and %08d pads it to eight
        // digits. For example, 42 becomes "9800000042", always ten digits.
        String number = "98" + String.format("%08d", (System.nanoTime() % 100000000L + 100000000L) % 100000000L);
        validate(number);
        waitFor(() -> tabs.findViewById(R.id.register_form).getVisibility() == View.VISIBLE);
        type(tabs, R.id.first_name, "Kiran");
        type(tabs, R.id.last_name, "Mehta");
        click(tabs, R.id.register);
        waitFor(() -> tabs.findViewById(R.id.customer_forms).getVisibility() == View.VISIBLE);
        assertEquals("Kiran", server.state().remitter("SP", number).firstName);
    }

    @Test
    public void beneficiaryIsAddedThroughOtc() {
        validate(CUSTOMER);
        waitFor(() -> tabs.findViewById(R.id.customer_forms).getVisibility() == View.VISIBLE);
        type(tabs, R.id.bene_name, "Otc Person");
        type(tabs, R.id.bene_account, "55501234");
        // Banks load asynchronously once the forms open. Before any search, the list shows every
        // entry.
        waitFor(() -> !unnamed.DataStore.banks.isEmpty());
        assertEquals(unnamed.DataStore.banks.size(), ((ListView) tabs.findViewById(R.id.bank_list)).getCount());
        type(tabs, R.id.bank_search, "hdfc");
        ((ListView) tabs.findViewById(R.id.bank_list)).performItemClick(null, 0, 0);
        assertEquals("HDFC0000001", texts(tabs.findViewById(R.id.bene_ifsc)).trim());
        click(tabs, R.id.add_bene);
        waitFor(() -> tabs.findViewById(R.id.otc_form).getVisibility() == View.VISIBLE);
        // The new beneficiary's id keys its OTP on the server.
        PortalState.Bene bene = server.state().benes.stream().filter(b -> b.account.equals("55501234")).findFirst().get();
        // A wrong code comes first and must be refused. After the resend, the server's current OTP
        // must be accepted.
        type(tabs, R.id.otc, "000000x");
        click(tabs, R.id.confirm_otc);
        waitFor(() -> dialogTitle().contains("Invalid OTC"));
        click(tabs, R.id.resend_otc);
        waitFor(() -> dialogTitle().contains("OTC sent"));
        type(tabs, R.id.otc, server.state().otp("bene:" + bene.id));
        click(tabs, R.id.confirm_otc);
        row("Otc Person");
        // The beneficiary appears in the list only once confirmed, and its record must then be
        // ACTIVE.
        assertEquals("ACTIVE", bene.status);
    }

    @Test
    public void transferAndReTransferLowerTheDmrBalance() {
        List<Request<?>> sent = finished();
        validate(CUSTOMER);
        row("Farah Ali").findViewById(R.id.bene_transfer).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        SPTransferActivity send = Robolectric.buildActivity(SPTransferActivity.class, next).setup().get();
        TextView balance = send.findViewById(R.id.balance);
        // The balance label shows the DMR balance to two decimals, for example 5000.0 as
        // "5000.00".
        waitFor(() -> balance.getText().toString().contains(String.format("%.2f", dmrBalance())));
        double before = dmrBalance();
        type(send, R.id.amount, "100");
        click(send, R.id.send);
        confirmDialog();
        waitFor(() -> dialogTitle().contains("sent to Farah Ali"));
        // At most, rather than exactly, because the transfer may take more than the amount.
        assertTrue(dmrBalance() <= before - 100);
        assertTrue(balance.getText().toString().contains(String.format("%.2f", dmrBalance())));
        // A remit that times out is not posted again.
        notRetried(sent, AppConstants.dmrRemitUrl);

        // Dismissing the result lets dialogTitle report only dialogs opened afterwards.
        ShadowDialog.getLatestDialog().dismiss();
        SPReTransferActivity again = Robolectric.buildActivity(SPReTransferActivity.class).setup().get();
        Spinner spinner = again.findViewById(R.id.bene_spinner);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("Farah Ali"));
        // Picking the beneficiary by name loads its account number, which must arrive before
        // sending.
        waitFor(() -> texts(again.findViewById(R.id.ac_number)).contains("0987654321"));
        double middle = dmrBalance();
        type(again, R.id.amount, "50");
        click(again, R.id.send);
        waitFor(() -> dialogTitle().contains("sent to Farah Ali"));
        assertTrue(dmrBalance() <= middle - 50);
    }

    @Test
    public void twoScreensSendingAtOnceEachGetTheirOwnReply() {
        SPTransferActivity send = Robolectric.buildActivity(SPTransferActivity.class).setup().get();
        validate(CUSTOMER);
        // The balance request is made while the validation on the tabs screen is still in flight.
        // Each screen must show its own reply.
        SPTransferActivity.loadBalance(send, send, send.session);
        waitFor(() -> tabs.findViewById(R.id.customer_forms).getVisibility() == View.VISIBLE
                && texts(send.findViewById(R.id.balance)).contains(String.format("%.2f", dmrBalance())));
    }

    @Test
    public void deleteAsksThenRemovesTheBeneficiary() {
        // Added straight to the server and made ACTIVE so it is listed without the OTC step.
        PortalState.Bene bene = server.state().addBene(server.state().remitter("SP", CUSTOMER), "Del Person", "", "777", "", "SBIN0000001");
        bene.status = "ACTIVE";
        validate(CUSTOMER);
        row("Del Person").findViewById(R.id.bene_delete).performClick();
        // The delete click opens the confirm dialog synchronously. Only confirming it sends the
        // removal.
        assertTrue(dialogTitle().contains("Delete"));
        confirmDialog();
        waitFor(() -> dialogTitle().contains("Beneficiary deleted"));
        assertNull(server.state().bene("SP", bene.id));
    }
}
