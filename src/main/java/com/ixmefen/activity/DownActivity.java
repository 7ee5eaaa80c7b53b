/*
 * Lists the downline's recharges for one chosen day, for every downline user or for the one picked
 * in the spinner. onCreate fills the date field with today, seeds the user list with the "all
 * users" label, then starts the user request and the first transaction request together.
 * fetchTransactions checks the network and the date, then hands the query to
 * TransactionHistoryHandler, which calls back onResult. On code "DOWN", onResult reads the rows
 * from DataStore.transactions; any other code shows the message. The static setters store the day
 * chosen in the date picker, and getDateField exposes the date field.
 */
package com.ixmefen.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmefen.R;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.DownDateListener;
import unnamed.ErrorLogger;
import unnamed.MapPostRequest;
import unnamed.MessageDialog;
import unnamed.QueueProvider;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.Transaction;
import unnamed.TransactionHistoryHandler;
import unnamed.TransactionListAdapter;

/**
 * Recharges of the user's downline on one day: all users or the one picked; rows can be shared.
 */
public class DownActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Tag written to the error log before each logged exception.
	 */
	public static final String TAG = DownActivity.class.getSimpleName();

	public SessionManager session;
	public EditText dateField;
	public Spinner userSpinner;
	public RecyclerView recyclerView;
	public TransactionListAdapter adapter;
	/**
	 * Index 0 holds the "all users" label and the downline ids follow it, so a spinner position is
	 * also an index into this list.
	 */
	public List<String> users = new ArrayList<String>();
	/**
	 * These are Calendar fields, so month is zero-based (0 is January); they seed the date picker.
	 */
	public int year, month, day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down);
		session = new SessionManager(getApplicationContext());

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleDownlineTransactionHistory);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));

		// The same instant both fills the visible field and seeds the picker, so the two agree on
		// first open.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateField = (EditText) findViewById(R.id.inputDate);
		dateField.setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(calendar.getTime()));

		// This must be added first, because selectedUser treats position 0 as "All".
		users.add(getString(R.string.all_users));
		userSpinner = (Spinner) findViewById(R.id.spinner);
		// The adapter wraps this same list, so ids appended later show up once
		// notifyDataSetChanged runs.
		userSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, users));

		recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		findViewById(R.id.date_icon).setOnClickListener(this);
		findViewById(R.id.icon_search).setOnClickListener(this);
		// Both requests start together, and the transaction request reads the spinner at once. It
		// is still at position 0 then, so the first list is for "All".
		fetchUsers();
		fetchTransactions();
	}

	@Override
	public void onClick(View view) {
		// Exceptions from a click are logged and swallowed, so the screen stays open.
		try {
			switch (view.getId()) {
			case R.id.date_icon:
				// The picker opens on the last stored year, month and day, and DownDateListener
				// receives this activity.
				new DatePickerDialog(this, new DownDateListener(this), year, month, day).show();
				break;
			case R.id.icon_search:
				fetchTransactions();
				break;
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	/** Fills the user picker with the ids of the user's downline. */
	public void fetchUsers() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(AppConstants.keyApiToken, session.getUserApiToken());
		params.put(AppConstants.keyFormat, AppConstants.keyJson);
		// POST through the shared request queue. The reply is parsed as a JSON array of objects,
		// each holding a username.
		QueueProvider.getInstance(getApplicationContext()).getRequestQueue().add(new MapPostRequest(AppConstants.downlineUsersUrl, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray list = new JSONArray(response);
					for (int i = 0; i < list.length(); i++) {
						// Ids go after the "all users" label, so a reply of 3 objects gives a
						// spinner of 4 entries.
						users.add(list.getJSONObject(i).getString(AppConstants.keyUsername));
					}
					((ArrayAdapter<?>) userSpinner.getAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
					// A parse failure is only logged.
					ErrorLogger.log(TAG); ErrorLogger.logException(e);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error is only logged, and the picker keeps what it already has.
				ErrorLogger.log(TAG); ErrorLogger.logException(error);
			}
		}));
	}

	/** Asks for the day's recharges of the picked user ("All": every downline user). */
	public void fetchTransactions() {
		// The trimmed text is checked here and sent below as both the start and the end of the
		// range.
		String date = dateField.getText().toString().trim();
		// The network is checked before the date, so an offline user sees only the connection
		// message.
		if (!AppUtils.instance.isNetworkAvailable(getApplicationContext())) {
			showMessage(getString(R.string.network_conn));
		} else if (!AppUtils.instance.isValidDate(date)) {
			showMessage(getString(R.string.enter_valid_date));
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put(AppConstants.keyApiToken, session.getUserApiToken());
			// Only the first page of the default size is requested.
			params.put(AppConstants.keyOffset, AppConstants.defaultOffset);
			params.put(AppConstants.keyRows, AppConstants.defaultPageSize);
			params.put(AppConstants.keyDateFrom, date);
			params.put(AppConstants.keyDateTo, date);
			params.put(AppConstants.keyUsername, selectedUser());
			params.put(AppConstants.keyFormat, AppConstants.keyJson);
			// The handler answers through this activity's onResult.
			TransactionHistoryHandler.getInstance(getApplicationContext()).sendRequest(this, AppConstants.downlineTransactionsUrl, params);
		}
	}

	public String selectedUser() {
		// Position 0, or -1 when nothing is selected, both give "All". For example, position 2
		// gives users.get(2), the second downline id.
		return userSpinner.getSelectedItemPosition() > 0 ? users.get(userSpinner.getSelectedItemPosition()) : "All";
	}

	@Override
	public void onResult(String code, String message) {
		try {
			// "ELSE" is the empty day: the list empties and the message tells so.
			String date = dateField.getText().toString().trim();
			AppConstants.enabledFlag = true;
			// On "DOWN" the adapter gets its own copy of DataStore.transactions; otherwise it gets
			// an empty list, which clears the screen. It also gets the current date as both ends
			// of the range and the selected user.
			adapter = new TransactionListAdapter(this, code.equals("DOWN") ? new ArrayList<Transaction>(DataStore.transactions)
					: new ArrayList<Transaction>(), null, date, date, selectedUser());
			recyclerView.setAdapter(adapter);
			// Any code other than "DOWN" reaches the user as the dialog text.
			if (!code.equals("DOWN")) {
				showMessage(message);
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	public void showMessage(String message) {
		// Every message on this screen uses dialog type 3 under the "oops" title.
		MessageDialog dialog = new MessageDialog(this, 3);
		dialog.setTitleText(getString(R.string.oops));
		dialog.setContentText(message);
		dialog.show();
	}

	/**
	 * Static accessor to the date field.
	 */
	public static EditText getDateField(DownActivity activity) {
		return activity.dateField;
	}

	/**
	 * Static setters for the stored date that the picker opens on.
	 */
	public static void setYear(DownActivity activity, int year) {
		activity.year = year;
	}

	public static void setMonth(DownActivity activity, int month) {
		activity.month = month;
	}

	public static void setDay(DownActivity activity, int day) {
		activity.day = day;
	}
}
