/*
 * Shows the portal's notifications in a list and lets the user clear them. Both the load and the
 * clear go through post with the session's API token and the JSON format flag; a load passes a
 * NotificationFetcher, while a clear passes null, which routes the request to StatusRequestManager
 * instead. Every reply lands in onResult: "ND" rebuilds the list from DataStore.notifications,
 * "SUCCESS" starts a fresh load, and any other code is shown in a dialog. The swipe spinner is
 * stopped on every result and also when there is no network.
 */
package com.ixmefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StatusRequestManager;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.NotificationFetcher;
import unnamed.NotificationItem;
import unnamed.NotificationsRefreshListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The user's notifications, newest first, with pull-to-refresh (NotificationsRefreshListener) and a button
 * that clears them on the portal.
 */
public class NotificationsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	public static final String TAG = NotificationsActivity.class.getSimpleName();

	public Context context;
	public SessionManager session;
	public SwipeRefreshLayout swipeRefresh;
	public ListView listView;
	public TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		context = this;
		session = new SessionManager(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleNotifications);
		setSupportActionBar(toolbar);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		listView = (ListView) findViewById(R.id.notification_list);
		emptyView = (TextView) findViewById(R.id.no_notification);
		swipeRefresh.setOnRefreshListener(new NotificationsRefreshListener(this));
		findViewById(R.id.btn_clear).setOnClickListener(this);
		reloadNotifications(this);
	}

	/**
	 * Returns the given activity's session; being static, it can be called with just the activity
	 * reference.
	 */
	public static SessionManager getSessionManager(NotificationsActivity activity) {
		return activity.session;
	}

	/** Asks the portal for the notifications; the reply comes to onResult as "ND". */
	public static void reloadNotifications(NotificationsActivity activity) {
		activity.post(NotificationFetcher.getInstance(activity.context), AppConstants.notificationsUrl);
	}

	@Override
	public void onClick(View view) {
		post(null, AppConstants.clearNotificationsUrl);
	}

	/**
	 * Sends url with the API token and JSON format, through the fetcher when one is given or
	 * through StatusRequestManager when fetcher is null, as the clear button does. Without network
	 * it stops the refresh indicator and shows the network message, so a pull-to-refresh does not
	 * stay spinning.
	 */
	public void post(NotificationFetcher fetcher, String url) {
		if (!AppUtils.instance.isNetworkAvailable(context)) {
			swipeRefresh.setRefreshing(false);
			show(getString(R.string.account_network));
			return;
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(AppConstants.keyApiToken, session.getUserApiToken());
			params.put(AppConstants.keyFormat, AppConstants.keyJson);
			if (fetcher != null) {
				fetcher.sendRequest(this, url, params);
			} else {
				StatusRequestManager.getInstance(context).request(this, url, params);
			}
		} catch (Exception e) {
			// Failures while building or sending are only logged; no dialog appears and the
			// spinner is not stopped here.
			ErrorLogger.log(TAG); ErrorLogger.logException(e);
		}
	}

	@Override
	public void onResult(String code, String message) {
		// Stopped before the code is checked, so the indicator ends whatever the reply is.
		swipeRefresh.setRefreshing(false);
		if (code.equals("ND")) {
			List<String> rows = new ArrayList<String>();
			// Each item becomes one row: its message, a newline, then its timestamp, shown in the
			// built-in single-text layout.
			for (NotificationItem item : DataStore.notifications) {
				rows.add(item.getMessage() + "\n" + item.getTimestamp());
			}
			listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
			// The empty-state text shows only when no rows were built, and is hidden otherwise.
			emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		} else if (code.equals("SUCCESS")) {
			// SUCCESS follows a clear; reloading makes the list match the portal again.
			reloadNotifications(this);
		} else {
			show(message);
		}
	}

	public void show(String message) {
		MessageDialog dialog = new MessageDialog(context, 1);
		dialog.setTitleText(getString(R.string.oops));
		dialog.setContentText(message);
		dialog.show();
	}
}
