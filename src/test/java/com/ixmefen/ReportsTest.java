/*
 * Checks the history, day report, downline, search, account-fill and commission screens against
 * records the tests create on the test server. Records are created either by posting forms
 * directly with post or by adding them to server.state(). A typical test makes a fresh recharge,
 * opens an activity, waits for its list to show the number, then changes the date or status and
 * waits for the row to vanish or return. YESTERDAY supplies a date that holds none of the records
 * made during the run. The last tests cover adapter paging and filtering after reloads, and that
 * invalid search input sends no request.
 */
package com.ixmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixmefen.activity.AccountFillsActivity;
import com.ixmefen.activity.DownActivity;
import com.ixmefen.activity.ExpandableSocialListViewActivity;
import com.ixmefen.activity.HistoryActivity;
import com.ixmefen.activity.ReportActivity;
import com.ixmefen.activity.TransactionActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalState;
import unnamed.MessageDialog;

/** Recharge history, day report, downline history, search, account fills and commission. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTestBase {

    /**
     * Computed once when the class loads, as the date 24 hours earlier in the dd-MM-yyyy form the
     * date inputs use.
     */
    static final String YESTERDAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 86400000L));

    /** Posts a form to the stand-in as the given logged-in user; returns the answer. */
    static String post(String path, String user, String... kv) throws Exception {
        // The body starts with the user's token taken from the server state. kv is read in
        // key/value pairs, with only the values URL-encoded, so it must have an even length.
        StringBuilder body = new StringBuilder("apiToken=" + server.state().users.get(user).token);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/ws/mobile/v5/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // The output stream is closed before the response is read. HttpURLConnection throws from
        // getInputStream on an error status, so a refused post surfaces as an exception.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A recharge of RT1001 on a fresh number, recorded by the stand-in today. */
    static String recharge() throws Exception {
        login("RT1001", "retail@123");
        // A time-based suffix gives each call its own number. For example, a remainder of 42 gives
        // 100000042 and the number "98100000042".
        String mn = "98" + (System.nanoTime() % 100000000L + 100000000L);
        assertTrue(post("recharge", "RT1001", "op", "1", "mn", mn, "amt", "10").contains("SUCCESS"));
        return mn;
    }

    static String shown(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    static void search(Activity a, String date) {
        ((TextView) a.findViewById(R.id.inputDate)).setText(date);
        a.findViewById(R.id.icon_search).performClick();
    }

    @Test
    public void historyListsTheDaysRechargesOfTheChosenStatus() throws Exception {
        String mn = recharge();
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> shown(a, R.id.activity_listview).contains(mn));
        String today = a.dateInput.getText().toString();
        a.spinner.setSelection(3); // FAILED
        // Runs the spinner's selection callback on the main looper before the search reads the
        // chosen status.
        shadowIdle();
        search(a, today);
        waitFor(() -> !shown(a, R.id.activity_listview).contains(mn));
        a.spinner.setSelection(1); // SUCCESS
        shadowIdle();
        search(a, today);
        waitFor(() -> shown(a, R.id.activity_listview).contains(mn));
        search(a, YESTERDAY);
        waitFor(() -> !shown(a, R.id.activity_listview).contains(mn));
    }

    @Test
    public void reportCountsTheDaysRecharges() throws Exception {
        recharge();
        // Counts today's successful recharges by RT1001 straight from the server. The label is
        // matched with a trailing space so, for example, 1 cannot match "Success : 12".
        long today = server.state().txns.stream().filter(t -> t.user.equals("RT1001") && t.kind.equals("RECHARGE")
                && t.status.equals("SUCCESS") && t.time.toLocalDate().equals(java.time.LocalDate.now())).count();
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        waitFor(() -> shown(a, R.id.report_recharge).contains("Success : " + today + " "));
        waitFor(() -> shown(a, R.id.report_dmr).contains("Total : "));
        search(a, YESTERDAY);
        waitFor(() -> shown(a, R.id.report_recharge).contains("Total : 0 "));
    }

    @Test
    public void downlineHistoryAndSearchShowTheRecharge() throws Exception {
        String mn = recharge();
        TransactionActivity t = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ((TextView) t.findViewById(R.id.search_trans)).setText(mn);
        t.findViewById(R.id.search_btn1).performClick();
        waitFor(() -> shown(t, R.id.activity_listview).contains(mn));

        login("DT1001", "dist@123");
        DownActivity a = Robolectric.buildActivity(DownActivity.class).setup().get();
        waitFor(() -> shown(a, R.id.activity_listview).contains(mn) && a.users.contains("RT1001"));
        a.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();
        // The share button starts a chooser, so the text is read from the intent wrapped in it.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Number : " + mn));
        search(a, YESTERDAY);
        waitFor(() -> !shown(a, R.id.activity_listview).contains(mn));
    }

    @Test
    public void accountFillsListTheFillsOfTheRange() throws Exception {
        login("DT1001", "dist@123");
        // Payment info made unique by the clock lets the list check find this fill among earlier
        // ones.
        String info = "fill" + System.nanoTime();
        assertTrue(post("addbalance", "DT1001", "uid", "RT1001", "amt", "5", "type", "main", "paymentinfo", info).contains("SUCCESS"));
        login("RT1001", "retail@123");
        AccountFillsActivity a = Robolectric.buildActivity(AccountFillsActivity.class).setup().get();
        waitFor(() -> shown(a, R.id.activity_listview).contains(info));
        a.fromDateInput.setText(YESTERDAY);
        a.toDateInput.setText(YESTERDAY);
        a.findViewById(R.id.icon_search).performClick();
        // The search over yesterday's range ends with a MessageDialog shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commissionGroupsShowTheirOwnProviders() {
        login("RT1001", "retail@123");
        ExpandableSocialListViewActivity a = Robolectric.buildActivity(ExpandableSocialListViewActivity.class).setup().get();
        waitFor(() -> a.listView.getExpandableListAdapter() != null);
        // Lets the list lay out its rows so getChildAt(0) is the first group.
        shadowIdle();
        assertEquals("Prepaid", ((TextView) a.listView.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
        // Clicking the first group expands it, and the check then reads its child rows: a provider
        // with its rate must appear, and a provider of another group must not.
        a.listView.performItemClick(a.listView.getChildAt(0), 0, 0);
        shadowIdle();
        String list = texts(a.listView);
        assertTrue(list, list.contains("Airtel") && list.contains("2.50 %"));
        assertFalse(list, list.contains("Dish TV"));
    }

    @Test
    public void pagedDownlineRowsStayWhenASearchIsCleared() {
        login("DT1001", "dist@123");
        // The rows are added while holding the state object's monitor, and each gets a unique id.
        synchronized (server.state()) {
            for (int i = 0; i < 60; i++) {
                PortalState.Txn t = new PortalState.Txn();
                t.id = t.reqId = "PG" + i + "-" + System.nanoTime();
                t.user = "RT1001";
                t.kind = "RECHARGE";
                t.status = "PENDING";
                server.state().txns.add(t);
            }
        }
        DownActivity a = Robolectric.buildActivity(DownActivity.class).setup().get();
        // Sixty records exceed the first page, so exactly 50 load first, and scrolling to the last
        // row fetches the next page.
        waitFor(() -> a.adapter != null && a.adapter.getItemCount() == 50);
        a.recyclerView.scrollToPosition(49);
        waitFor(() -> a.adapter.getItemCount() > 50);
        int loaded = a.adapter.getItemCount();
        // Clearing the filter must restore every loaded row, not just the first page.
        a.adapter.filter("pending");
        a.adapter.filter("");
        assertEquals(loaded, a.adapter.getItemCount());
    }

    @Test
    public void reloadedListsFilterOncePerKeystroke() throws Exception {
        login("DT1001", "dist@123");
        assertTrue(post("addbalance", "DT1001", "uid", "RT1001", "amt", "5", "type", "main", "paymentinfo", "once").contains("SUCCESS"));
        AccountFillsActivity a = Robolectric.buildActivity(AccountFillsActivity.class).setup().get();
        waitFor(() -> a.adapter != null);
        Object first = a.adapter;
        // The search reloads the list with a new adapter. One keystroke afterwards must filter and
        // redraw exactly once.
        a.findViewById(R.id.icon_search).performClick();
        waitFor(() -> a.adapter != first);
        assertEquals(1, redrawsOnTyping((RecyclerView) a.findViewById(R.id.activity_listview), a.searchField, "x"));

        String mn = recharge();
        TransactionActivity t = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // Two searches in a row, each waiting for its new adapter, so the check covers a list that
        // has been replaced more than once.
        for (int i = 0; i < 2; i++) {
            Object shown = t.adapter;
            ((TextView) t.findViewById(R.id.search_trans)).setText(mn);
            t.findViewById(R.id.search_btn1).performClick();
            waitFor(() -> t.adapter != shown);
        }
        assertEquals(1, redrawsOnTyping((RecyclerView) t.findViewById(R.id.activity_listview), t.searchField, mn));
    }

    @Test
    public void invalidInputSendsNoRequest() {
        login("RT1001", "retail@123");
        TransactionActivity t = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // With no search text the screen shows a MessageDialog instead of searching.
        t.findViewById(R.id.search_btn1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        AccountFillsActivity a = Robolectric.buildActivity(AccountFillsActivity.class).setup().get();
        // The initial statement load must finish first so the request count below is stable.
        waitFor(() -> server.hits("/ws/mobile/v5/mystatementnew") > 0 && !a.refreshLayout.isRefreshing());
        int loads = server.hits("/ws/mobile/v5/mystatementnew");
        // This date does not exist, so the search must mark the field red and send nothing.
        a.fromDateInput.setText("31-02-2026");
        a.findViewById(R.id.icon_search).performClick();
        shadowIdle();
        assertEquals(android.graphics.Color.RED, a.fromDateInput.getCurrentTextColor());
        // Equal from and to dates are valid and must cost exactly one more request.
        a.fromDateInput.setText(a.toDateInput.getText().toString());
        a.findViewById(R.id.icon_search).performClick();
        waitFor(() -> server.hits("/ws/mobile/v5/mystatementnew") > loads && !a.refreshLayout.isRefreshing());
        assertEquals(loads + 1, server.hits("/ws/mobile/v5/mystatementnew"));
    }

    static void shadowIdle() {
        // Runs every task queued on the main looper so listeners and posted updates have taken
        // effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
