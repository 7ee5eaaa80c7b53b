/*
 * Checks the dashboard's tab bar and the menu list that each role gets after logging in. SCREENS
 * maps each menu title to the activity its row must start. everyEntryOpensItsScreen logs in,
 * selects the menu tab, taps each row of DataStore.tabItems by position except logout, and
 * compares the started activity with the map. Four roles run one after another in one test, so
 * DataStore.tabItems holds whatever the latest dashboard built.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixmefen.activity.*;
import com.ixmefen.ipaydmr.activity.MoneyIPayActivity;
import com.ixmefen.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConstants;
import unnamed.DataStore;
import unnamed.PrepaidFragment;
import unnamed.SessionManager;
import unnamed.TabItem;

/** The dashboard's tabs and each role's menu: every entry opens its screen, logout ends the session. */
@RunWith(RobolectricTestRunner.class)
public class DashboardMenuTest extends AppTestBase {
    /**
     * Keyed by the same titles that item.getTitle() returns; if a menu entry's title is missing
     * here, SCREENS.get gives null and the test ends with an exception rather than an assertion
     * message.
     */
    static final Map<String, Class<?>> SCREENS = new HashMap<String, Class<?>>();

    static {
        SCREENS.put(AppConstants.panelDistributor, DealerPanelActivity.class);
        SCREENS.put(AppConstants.panelSuperDistributor, SDealerPanelActivity.class);
        SCREENS.put(AppConstants.titleRechargeHistory, HistoryActivity.class);
        SCREENS.put(AppConstants.titleDmrHistory, DMRHistoryActivity.class);
        SCREENS.put(AppConstants.titleDownlineTransactionHistory, DownActivity.class);
        SCREENS.put(AppConstants.titleTransactionSearch, TransactionActivity.class);
        SCREENS.put(AppConstants.titleRechargeCommission, ExpandableSocialListViewActivity.class);
        SCREENS.put(AppConstants.titleBankDetails, BankDetailsActivity.class);
        SCREENS.put(AppConstants.titleAccountFills, AccountFillsActivity.class);
        SCREENS.put(AppConstants.titleDmrAccountFills, DMRAccountFillsActivity.class);
        SCREENS.put(AppConstants.titlePaymentRequest, PaymentRequestActivity.class);
        SCREENS.put(AppConstants.titleUserPaymentRequest, UserPaymentRequestActivity.class);
        SCREENS.put(AppConstants.titleViewBill, ViewBillActivity.class);
        SCREENS.put(AppConstants.titleProfile, MainProfileActivity.class);
        SCREENS.put(AppConstants.titleChangePassword, ChangePasswordActivity.class);
        SCREENS.put(AppConstants.titleNotifications, NotificationsActivity.class);
        SCREENS.put(AppConstants.titleContactUs, ContactUsActivity.class);
        SCREENS.put(AppConstants.titleAboutUs, AboutUsActivity.class);
        SCREENS.put(AppConstants.titleShareFeedback, FeedbackActivity.class);
    }

    private DashboardActivity dashboard(String user, String password) {
        login(user, password);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static void select(DashboardActivity dashboard, int title) {
        TabLayout tabs = (TabLayout) dashboard.findViewById(R.id.dashboard_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab carries its title's string resource id as its tag; boxing with
            // Integer.valueOf lets equals match an Integer tag.
            if (Integer.valueOf(title).equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
                // A condition that is already true makes waitFor idle the main looper once, so the
                // selection's listeners and any fragment change run before the caller checks.
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no tab " + dashboard.getString(title));
    }

    /** A finger's tap on a row of the menu list. */
    private static void tap(RecyclerView list, int position) {
        // Unmeasured, the list has no rows laid out and findViewByPosition returns null. A fixed
        // 720-pixel width and a 20000-pixel height let rows far down the menu, the last logout row
        // among them, be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Taps the row's centre in the list's coordinates: a row at left 0, width 720, top 96 and
        // height 48 is tapped at x 360, y 120.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down, well short of a long press, so the pair
        // reads as a plain tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void everyEntryOpensItsScreen(String user, String password) {
        DashboardActivity dashboard = dashboard(user, password);
        select(dashboard, R.string.tab_menu);
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.more_list);
        // More than eight entries shows that a full role menu loaded, so the loop is not passing
        // over an empty or partial list.
        assertTrue(DataStore.tabItems.size() > 8);
        for (int i = 0; i < DataStore.tabItems.size(); i++) {
            TabItem item = DataStore.tabItems.get(i);
            // Logout is left out because tapping it finishes the dashboard;
            // logoutEndsTheSessionAndClosesTheDashboard covers it.
            if (item.getTitle().equals(AppConstants.titleLogout)) {
                continue;
            }
            tap(list, i);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own start and not an earlier one.
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            // The message joins user and title, so a failure names both the role and the entry.
            assertEquals(user + " " + item.getTitle(), SCREENS.get(item.getTitle()).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void eachRoleMenuOpensItsScreens() {
        everyEntryOpensItsScreen("RT1001", "retail@123");
        everyEntryOpensItsScreen("DT1001", "dist@123");
        everyEntryOpensItsScreen("MD1001", "master@123");
        // After the master distributor's run, the menu must begin with the distributor panel
        // entry.
        assertEquals(AppConstants.panelDistributor, DataStore.tabItems.get(0).getTitle());
        everyEntryOpensItsScreen("SD1001", "super@123");
    }

    @Test
    public void logoutEndsTheSessionAndClosesTheDashboard() {
        DashboardActivity dashboard = dashboard("RT1001", "retail@123");
        select(dashboard, R.string.tab_menu);
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.more_list);
        // Logout is taken to be the last menu entry.
        tap(list, DataStore.tabItems.size() - 1);
        assertTrue(dashboard.isFinishing());
        // Logging out leaves the logout action value as the session's user login.
        assertEquals(AppConstants.logoutAction, new SessionManager(dashboard).getUserLogin());
    }

    @Test
    public void tabsShowTheFormsAndOpenTheMoneyTransfers() {
        DashboardActivity dashboard = dashboard("RT1001", "retail@123");
        select(dashboard, R.string.tab_prepaid);
        // The prepaid tab swaps the dashboard container's fragment, while the sp and ipay tabs
        // start their own activities.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof PrepaidFragment);
        select(dashboard, R.string.tab_sp);
        assertEquals(SPAddBeneAndBeneDataTabsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        select(dashboard, R.string.tab_ipay);
        assertEquals(MoneyIPayActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        select(dashboard, R.string.tab_rbl);
        // The rbl tab starts no activity. The test waits for its alert dialog to show, then
        // expects a non-empty RBL session value.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(new SessionManager(dashboard).getRblSession().length() > 0);
    }
}
