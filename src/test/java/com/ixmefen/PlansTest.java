/*
 * Checks the plan screen that the prepaid and DTH forms open. It tests that choosing a plan or
 * package copies its price into the form and closes the screen. session logs in, stores the plans
 * credentials and waits for the operator list. host attaches a form fragment to a bare activity.
 * plans builds PlanActivity from the intent the form started and selects a circle. tabs walks
 * nested fragment managers to collect the shown tabs by their "type" argument.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.ixmefen.plan.activity.PlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConstants;
import unnamed.DthPlanFragment;
import unnamed.DthPackageFragment;
import unnamed.DthRechargeFragment;
import unnamed.MobilePlanFragment;
import unnamed.OperatorItem;
import unnamed.PlanFragment;
import unnamed.PrepaidFragment;
import unnamed.ProviderListLoader;
import unnamed.SessionManager;
import unnamed.SpinnerEntry;

/** Mobile plans and DTH packages chosen on the plan screen, against the stand-in plans service. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest extends AppTestBase {

    /** A plain host for the dashboard's fragments. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            // The theme is set before super.onCreate so that it applies when the hosted fragments'
            // views are inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(state);
        }
    }

    /** Logs in with these plans-service credentials; loads the operators as RechargeTest does. */
    static void session(String plansToken) {
        login("RT1001", "retail@123");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The token varies per test; a wrong token is used to get the refusal.
        session.setLoginEnabled(adisOffers(plansToken, "portaldemo"));
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        String[] code = new String[1];
        // The wait ends once any result code arrives, success or not, so the forms start with the
        // operator list already loaded.
        ProviderListLoader.getInstance(RuntimeEnvironment.getApplication()).load((c, m) -> code[0] = c, AppConstants.operatorsUrl, params);
        waitFor(() -> code[0] != null);
    }

    static <F extends Fragment> F host(F fragment) {
        // commitNow attaches the fragment synchronously, so its views exist when it is returned.
        Robolectric.buildActivity(Host.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A prepaid form with an Airtel number that opened the mobile plans. */
    static PrepaidFragment prepaid(String plansToken) {
        session(plansToken);
        PrepaidFragment f = host(new PrepaidFragment());
        // The browse-plans button shows only after the prefix is typed; the rest of the number is
        // appended after that.
        f.numberInput.setText("9810");
        waitFor(() -> f.rootView.findViewById(R.id.mdi_browseplan).getVisibility() == View.VISIBLE);
        f.numberInput.append("000007");
        f.rootView.findViewById(R.id.mdi_browseplan).performClick();
        return f;
    }

    /** Opens the plan screen this form started and picks the circle with this title. */
    static PlanActivity plans(Fragment form, String circle) {
        // Consumes the start the form made. If the form started nothing, the intent is null and
        // building fails.
        Intent intent = shadowOf(form.getActivity()).getNextStartedActivity();
        PlanActivity a = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        // The circle list is filled later, so the wait is for the spinner to be laid out before
        // its items are read.
        waitFor(() -> a.findViewById(R.id.select_op) != null && a.findViewById(R.id.select_op).isLaidOut());
        Spinner circles = (Spinner) a.findViewById(R.id.select_op);
        for (int i = 0; i < circles.getCount(); i++) {
            if (((SpinnerEntry) circles.getItemAtPosition(i)).getTitle().equals(circle)) {
                // Selects without animation; if several entries share the title, the last one
                // wins.
                circles.setSelection(i, false);
            }
        }
        return a;
    }

    /** The tabs of this type shown so far, with their tab titles. */
    static <F extends Fragment> Map<String, F> tabs(PlanActivity a, Class<F> type) {
        Map<String, F> tabs = new HashMap<>();
        // The list grows while it is walked, which visits child fragments breadth-first. The loop
        // uses an index because a for-each would throw ConcurrentModificationException. Only
        // fragments with a view count, and a repeated "type" keeps the later one.
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (type.isInstance(all.get(i)) && all.get(i).getView() != null) {
                tabs.put(all.get(i).getArguments().getString("type"), type.cast(all.get(i)));
            }
        }
        return tabs;
    }

    @Test
    public void chosenDthPackageFillsTheAmount() {
        // The DTH flow needs an operator chosen by name and a subscriber number before the plans
        // button opens the screen.
        session("PLANS-TOKEN-0001");
        DthRechargeFragment f = host(new DthRechargeFragment());
        for (int i = 0; i < f.operatorSpinner.getCount(); i++) {
            if (((OperatorItem) f.operatorSpinner.getItemAtPosition(i)).getName().equals("Airtel DTH")) {
                f.operatorSpinner.setSelection(i);
            }
        }
        f.dthNumberEdit.setText("3012345678");
        f.rootView.findViewById(R.id.mdi_dthplan).performClick();
        PlanActivity a = plans(f, "Rest of India");
        // The tab title puts the price on a second line, in the form "( Rs 299 )".
        String title = "Sports Pack\n( Rs 299 )";
        waitFor(() -> tabs(a, DthPackageFragment.class).containsKey(title));
        DthPackageFragment sports = tabs(a, DthPackageFragment.class).get(title);
        // Packages are child fragments of DthPlanFragment, which the breadth-first walk in tabs
        // reaches.
        assertTrue(sports.getParentFragment() instanceof DthPlanFragment);
        String shown = texts(sports.getView());
        assertTrue(shown, shown.contains("Sports Pack\n Add to Cart") && shown.contains("Star Sports 1\nChannel No. 281"));
        sports.addToCartButton.performClick();
        // The form receives only the number, 299, and the plan screen finishes.
        assertEquals("299", f.amountEdit.getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chosenMobilePlanOfTheCircleFillsTheAmount() {
        PrepaidFragment f = prepaid("PLANS-TOKEN-0001");
        PlanActivity a = plans(f, "Delhi NCR");
        waitFor(() -> tabs(a, PlanFragment.class).containsKey("FULL TALKTIME"));
        assertTrue(texts(a.findViewById(R.id.tabs)).contains("3G/4G"));
        RecyclerView list = (RecyclerView) tabs(a, PlanFragment.class).get("FULL TALKTIME").getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(texts(list).contains("Talktime Rs 500"));
        // The first row is the Talktime Rs 500 plan, so the amount becomes "500".
        list.getChildAt(0).performClick();
        assertEquals("500", f.amountInput.getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mobilePlansWithoutAModeOpenTheSimplePlans() {
        PrepaidFragment f = prepaid("PLANS-TOKEN-0001");
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        // Without the mode extra, the screen shows MobilePlanFragment in plan_container instead of
        // the tabbed plans.
        intent.removeExtra(AppConstants.simpleRofferType);
        PlanActivity a = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.plan_container) instanceof MobilePlanFragment);
    }

    @Test
    public void wrongPlansTokenShowsTheRefusal() {
        int hits = server.hits("/ws/NewApiVio/MobilePlans.asp");
        PrepaidFragment f = prepaid("PLANS-TOKEN-9999");
        PlanActivity a = plans(f, "Delhi NCR");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Exactly one request reaches the plans endpoint for the wrong token, so it is not
        // retried, and no plan tabs appear.
        assertEquals(hits + 1, server.hits("/ws/NewApiVio/MobilePlans.asp"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Data not found!"));
        assertTrue(tabs(a, PlanFragment.class).isEmpty());
    }
}
