/*
 * Drives the recharge and bill-payment screens end to end under Robolectric against the test
 * server held in `server`, checking each answer both on screen and in the server's own records.
 * Before each test the retail user is logged in and the operator list is loaded, so the operator
 * spinners have rows to pick. Each test hosts a fragment or activity and fills its inputs, waiting
 * with waitFor wherever the screen answers asynchronously, then submits through the confirm
 * dialog. The shared steps live in host, submit, nextDialog and select. balance and txn read the
 * server's state, so txn must be read right after the test's own submit to see that test's
 * transaction.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.ixmefen.activity.ViewBillActivity;
import com.ixmefen.plan.activity.PlanActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;

import unnamed.AppConstants;
import unnamed.DataCardRechargeFragment;
import unnamed.DthRechargeFragment;
import unnamed.ElectricityPaymentFragment;
import unnamed.OperatorItem;
import unnamed.PostpaidRechargeFragment;
import unnamed.PrepaidFragment;
import unnamed.ProviderListLoader;
import unnamed.GasRechargeFragment;
import unnamed.RechargeOffersFragment;
import unnamed.SessionManager;
import unnamed.RofferLoader;
import unnamed.TripleStringCallback;

/** Recharges, bill payments, bills and R-offers through their screens against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTestBase {

    /** A plain host for the dashboard's fragments. */
    public static class Host extends AppCompatActivity {
        /**
         * Sets the app theme before super.onCreate so the AppCompat decor and the fragments' views
         * are inflated with it.
         */
        @Override
        protected void onCreate(Bundle state) {
            setTheme(R.style.AppTheme);
            super.onCreate(state);
        }
    }

    /** Logs in (with the plans service's credentials) and loads the operators through the dashboard's loader. */
    @Before
    public void setUp() {
        // The session token this login stores is what the operator request below sends.
        login("RT1001", "retail@123");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoginEnabled(adisOffers("PLANS-TOKEN-0001", "portaldemo"));
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        // One-element array so the callback lambda can write the result code. The wait on the next
        // lines ends once any code arrives, so setup does not check that the load succeeded.
        String[] code = new String[1];
        ProviderListLoader.getInstance(RuntimeEnvironment.getApplication()).load((c, m) -> code[0] = c, AppConstants.operatorsUrl, params);
        waitFor(() -> code[0] != null);
    }

    /**
     * Builds and fully sets up a fresh Host, then commitNow adds the fragment synchronously, so
     * its views exist when this returns. It returns the same fragment so tests can chain.
     */
    static <F extends Fragment> F host(F fragment) {
        Robolectric.buildActivity(Host.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Reads the balance the server keeps for the user, not the app's session copy, so it shows
     * what was really charged.
     */
    static double balance() {
        return server.state().users.get("RT1001").balance;
    }

    /**
     * Formats the newest recorded transaction as opCode|number|field2. For example, the postpaid
     * test expects "42|9820000002|AC77", and the data-card test expects "52|1234567890|" with no
     * third field.
     */
    static String txn() {
        PortalState.Txn t = server.state().txns.get(server.state().txns.size() - 1);
        return t.opCode + "|" + t.number + "|" + t.field2;
    }

    /** Waits for a dialog other than this one and returns its texts. */
    static String nextDialog(Dialog previous) {
        // Accepts the latest dialog only if it differs from previous, is not the progress dialog
        // shown while a request runs, and is on screen. Passing null accepts the first such
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Clicks the form's button, confirms the summary dialog and returns the answer's texts. */
    static String submit(View form) {
        // The click opens the summary dialog synchronously, so the latest dialog read next is that
        // summary. Its confirm button sends the request, and the reply is the next dialog after
        // it.
        form.findViewById(R.id.recharge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return nextDialog(confirm);
    }

    /** Picks the spinner row with this name and waits until the screen took it. */
    static void select(Spinner spinner, String name, BooleanSupplier taken) {
        // Compares each row's OperatorItem name and never breaks, so if names repeat the last
        // match is selected. If nothing matches, the selection stays as it was and only the taken
        // condition reveals it.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((OperatorItem) spinner.getItemAtPosition(i)).getName().equals(name)) {
                spinner.setSelection(i);
            }
        }
        waitFor(taken);
    }

    @Test
    public void prepaidDetectsOperatorAndRecharges() {
        PrepaidFragment f = host(new PrepaidFragment());
        // Four digits are enough for the screen to detect the operator. The test waits for both
        // the detected name and code before completing the ten-digit number.
        f.numberInput.setText("9810");
        waitFor(() -> "Airtel".equals(f.operatorName) && "1".equals(f.operatorCode));
        f.numberInput.append("000001");
        f.amountInput.setText("100");
        double before = balance();
        assertTrue(submit(f.rootView).contains("successful"));
        assertEquals(before - 100, balance(), 0.001);
        // The session balance must drop by the same 100, so the app must have stored the balance
        // from the reply.
        assertEquals(before - 100, Double.parseDouble(f.session.getUserBalance()), 0.001);
    }

    @Test
    public void prepaidAboveTheBalanceFails() {
        PrepaidFragment f = host(new PrepaidFragment());
        select(f.operatorSpinner, "Vodafone", () -> "5".equals(f.operatorCode));
        f.numberInput.setText("9820000003");
        // The amount is far above the user's balance, so the server refuses it and the balance
        // must stay unchanged.
        f.amountInput.setText("999999");
        double before = balance();
        assertTrue(submit(f.rootView).contains("Insufficient balance"));
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void emptyNumberOrAmountIsRefused() {
        PrepaidFragment f = host(new PrepaidFragment());
        // Counts the recharge requests so far. The clicks below must not add any.
        int hits = server.hits("/ws/mobile/v5/recharge");
        // Each click stops at the first failing field, in this order: an empty number, then a
        // five-digit number, then a missing amount.
        f.rootView.findViewById(R.id.recharge).performClick();
        assertEquals(f.getString(R.string.err_msg_numberp), f.numberLayout.getError().toString());
        f.numberInput.setText("98100");
        f.rootView.findViewById(R.id.recharge).performClick();
        assertEquals(f.getString(R.string.err_v_msg_numberp), f.numberLayout.getError().toString());
        f.numberInput.setText("9810000004");
        f.rootView.findViewById(R.id.recharge).performClick();
        assertEquals(f.getString(R.string.err_msg_amountp), f.amountLayout.getError().toString());
        // Validation errors appear only on the input layouts, and no dialog is opened at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(hits, server.hits("/ws/mobile/v5/recharge"));
    }

    @Test
    public void chosenROfferFillsTheAmount() {
        PrepaidFragment f = host(new PrepaidFragment());
        f.numberInput.setText("9810");
        // The R-offer icon becomes visible only once the four digits have resolved an operator.
        waitFor(() -> f.rootView.findViewById(R.id.mdi_roffer).getVisibility() == View.VISIBLE);
        f.numberInput.append("000005");
        f.rootView.findViewById(R.id.mdi_roffer).performClick();
        // The click starts PlanActivity, and its intent is replayed here because Robolectric only
        // records started activities.
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        waitFor(() -> texts(plans.getWindow().getDecorView()).contains("Unlimited calls + 1 GB/day for 28 days"));
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.activity_listview);
        RechargeOffersFragment offers = (RechargeOffersFragment) plans.getSupportFragmentManager().findFragmentById(R.id.plan_container);
        // The first adapter is kept so the wait below can tell when sendOfferRequest has replaced
        // the list.
        RecyclerView.Adapter<?> first = list.getAdapter();
        offers.sendOfferRequest("10", "9810000005");
        waitFor(() -> list.getAdapter() != first && list.getChildCount() > 0);
        // Wraps the pending form callback to count calls while still forwarding them, so the
        // amount still reaches the form.
        TripleStringCallback form = AppConstants.pendingOperatorInfo;
        int[] taps = new int[1];
        AppConstants.pendingOperatorInfo = (amount, b, c) -> { taps[0]++; form.onResult(amount, b, c); };
        // A down then up at x 5, five pixels below the first row's top, is a tap on that row.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, list.getChildAt(0).getTop() + 5, 0));
        }
        assertEquals("149", f.amountInput.getText().toString());
        assertEquals(1, taps[0]);
        // One tap must fill the amount once with the row's price and close the plan screen.
        assertTrue(plans.isFinishing());
    }

    @Test
    public void eachROfferLookupAnswersItsOwnCaller() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        String[] found = new String[1], refused = new String[1];
        // Both lookups are in flight at once through the singleton loader. Each callback writes
        // only its own array, so crossed replies would swap SUCCESS and FAILED.
        for (String op : new String[] {"10", "99"}) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConstants.keyApiTokenAdis, session.getToken());
            params.put(AppConstants.keyUserName, session.getUsername());
            params.put(AppConstants.keyOpCodeAdis, op);
            params.put(AppConstants.keyNumberAdis, "9810000005");
            String[] code = op.equals("10") ? found : refused;
            RofferLoader.getInstance(RuntimeEnvironment.getApplication()).fetchData((c, m) -> code[0] = c, AppConstants.adisMobileROfferUrl, params);
        }
        waitFor(() -> found[0] != null && refused[0] != null);
        assertEquals("SUCCESS", found[0]);
        assertEquals("FAILED", refused[0]);
    }

    @Test
    public void postpaidPaysWithAccountNumber() {
        PostpaidRechargeFragment f = host(new PostpaidRechargeFragment());
        f.numberInput.setText("9820000002");
        // The wait confirms the screen took the operator code before the account number and amount
        // are filled.
        select(f.operatorSpinner, "Vodafone Postpaid", () -> "42".equals(f.operatorCode));
        f.acInput.setText("AC77");
        f.amountInput.setText("250");
        assertTrue(submit(f.rootView).contains("successful"));
        // The account number is recorded as the transaction's third field.
        assertEquals("42|9820000002|AC77", txn());
    }

    @Test
    public void dataCardRecharges() {
        DataCardRechargeFragment f = host(new DataCardRechargeFragment());
        select(f.operatorSpinner, "Tata Photon", () -> "52".equals(f.operatorCode));
        f.cardNumberInput.setText("1234567890");
        f.amountInput.setText("150");
        assertTrue(submit(f.rootView).contains("successful"));
        assertEquals("52|1234567890|", txn());
    }

    @Test
    public void gasPays() {
        View v = host(new GasRechargeFragment()).getView();
        // The condition is always true, so nothing is awaited after the pick.
        select((Spinner) v.findViewById(R.id.operator), "Mahanagar Gas", () -> true);
        ((EditText) v.findViewById(R.id.input_gasnumber)).setText("CA5566");
        ((EditText) v.findViewById(R.id.input_amountgas)).setText("480");
        // The finished requests are captured before the submit so notRetried can check the
        // recharge URL against them afterwards.
        List<Request<?>> sent = finished();
        assertTrue(submit(v).contains("successful"));
        assertEquals("62|CA5566|", txn());
        notRetried(sent, AppConstants.rechargeUrl);
    }

    @Test
    public void dthShowsCustomerInfoAndRecharges() {
        DthRechargeFragment f = host(new DthRechargeFragment());
        select(f.operatorSpinner, "Airtel DTH", () -> "22".equals(f.operatorId));
        f.dthNumberEdit.setText("3012345678");
        // Customer info is fetched on demand, and the wait reads the name line it adds to the
        // form.
        f.rootView.findViewById(R.id.mdi_customerinfo).performClick();
        waitFor(() -> texts(f.rootView).contains("Name : Rahul Verma"));
        f.amountEdit.setText("299");
        assertTrue(submit(f.rootView).contains("successful"));
        assertEquals("22|3012345678|", txn());
    }

    @Test
    public void electricityFetchesTheBillThenPays() {
        ElectricityPaymentFragment f = host(new ElectricityPaymentFragment());
        // Picking this operator shows the account field, and that visibility is the sign the pick
        // was taken.
        select(f.operatorSpinner, "BSES Rajdhani", () -> f.accountLayout.getVisibility() == View.VISIBLE);
        f.accountNumberField.setText("100012345678");
        f.rootView.findViewById(R.id.view_bill).performClick();
        waitFor(() -> texts(f.rootView).contains("Bill Amount : ₹ 1250.00"));
        // The fetched bill fills the amount field with the bill amount.
        assertEquals("1250.00", f.amountField.getText().toString());
        f.mobileField.setText("9810000011");
        double before = balance();
        // Measures and lays out the form at 720 by 640 so the pay button gets a real size. The
        // next assertion fails if the button is laid out with zero size.
        f.rootView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        f.rootView.layout(0, 0, 720, 640);
        View pay = f.rootView.findViewById(R.id.pay_btn);
        assertTrue(pay.getWidth() > 0 && pay.getHeight() > 0);
        f.rootView.findViewById(R.id.pay_btn).performClick();
        // Paying opens no confirm dialog, so the first answer dialog after the click is the
        // result.
        assertTrue(nextDialog(null).contains("successful"));
        assertEquals(before - 1250, balance(), 0.001);
        // Bills are keyed as "op|account", and paying must mark this one Paid.
        assertEquals("Paid", server.state().bills.get("71|100012345678").status);
    }

    @Test
    public void electricityShowsEachFetchedBillInFull() {
        // Seeds two bills for operator 71: one with no amount and one for 640.00.
        for (String[] accountAndAmount : new String[][] {{"10000", ""}, {"10006", "640.00"}}) {
            PortalState.Bill bill = new PortalState.Bill();
            bill.op = "71";
            bill.account = accountAndAmount[0];
            bill.amount = accountAndAmount[1];
            server.state().bills.put("71|" + bill.account, bill);
        }
        ElectricityPaymentFragment f = host(new ElectricityPaymentFragment());
        select(f.operatorSpinner, "BSES Rajdhani", () -> f.accountLayout.getVisibility() == View.VISIBLE);
        f.accountNumberField.setText("10000");
        f.rootView.findViewById(R.id.view_bill).performClick();
        waitFor(() -> texts(f.rootView).contains("Bill # : 10000"));
        // A bill without an amount shows its number but no amount line.
        assertTrue(!texts(f.rootView).contains("Bill Amount"));
        // The second fetch must replace the first bill's texts with its own amount.
        f.accountNumberField.setText("10006");
        f.rootView.findViewById(R.id.view_bill).performClick();
        waitFor(() -> texts(f.rootView).contains("Bill Amount : ₹ 640.00"));
    }

    @Test
    public void electricityDropdownLeftOnItsPromptIsRefused() {
        ElectricityPaymentFragment f = host(new ElectricityPaymentFragment());
        // This operator adds a second dropdown, and the wait confirms that dropdown still shows
        // its prompt.
        select(f.operatorSpinner, "MSEDCL Maharashtra", () -> "Processing Cycle".equals(ElectricityPaymentFragment.getSelectedFieldTwo(f)));
        f.textFieldOne.setText("4521");
        f.accountNumberField.setText("210987654321");
        int hits = server.hits("/ws/viewbill");
        f.rootView.findViewById(R.id.view_bill).performClick();
        // The refusal dialog names the unchosen field, and the bill endpoint's hit count must not
        // change.
        assertTrue(nextDialog(null).contains("Processing Cycle"));
        assertEquals(hits, server.hits("/ws/viewbill"));
    }

    @Test
    public void viewBillShowsTheBill() {
        ViewBillActivity a = Robolectric.buildActivity(ViewBillActivity.class).setup().get();
        select((Spinner) a.findViewById(R.id.operator), "MSEDCL Maharashtra", () -> "72".equals(a.selectedOperatorCode));
        ((EditText) a.findViewById(R.id.input_accountnumber)).setText("210987654321");
        a.findViewById(R.id.view_bill).performClick();
        String bill = nextDialog(null);
        // The bill text is passed as the assertion message, so a failure shows what the dialog
        // held.
        assertTrue(bill, bill.contains("Bill Amount : ₹ 860.50") && bill.contains("Accept Part Payment\ntrue"));
    }
}
