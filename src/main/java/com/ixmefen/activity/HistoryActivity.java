/*
 * Lists the user's recharges for one day, filtered by a status picked from a fixed spinner list.
 * onCreate sets today's date, fills the spinner from R.array.history_status and starts a first
 * search for "All". fetchHistory checks the date and the network, then sends the query through
 * HistoryResponseHandler to the URL from historyUrl. The handler answers in onResult: on "HISTORY"
 * the rows come from DataStore.historyList; any other code empties the list and shows the message.
 * The static accessors and setters expose the date field and the spinner, and store the chosen
 * status and date.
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

import com.ixmefen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountFillsAdapter;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.DateSetListener;
import unnamed.ErrorLogger;
import unnamed.HistoryEntry;
import unnamed.HistoryResponseHandler;
import unnamed.HistorySpinnerListener;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Recharge history of one day, filtered by status: pick the date and the status, tap search.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Tag written to the error log before each logged exception.
	 */
	public static final String TAG = HistoryActivity.class.getSimpleName();

	public SessionManager session;
	public EditText dateInput;
	public Spinner spinner;
	public RecyclerView recyclerView;
	public AccountFillsAdapter adapter;
	/**
	 * Sent as the status. It starts as "All" and, in this class, changes only through
	 * setSelectedFilter.
	 */
	public String selectedFilter = "All";
	/**
	 * Calendar fields, so month is zero-based; they seed the date picker.
	 */
	public int year, month, day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		session = new SessionManager(getApplicationContext());

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The title and the request URL are read through title() and historyUrl() rather than
		// directly from constants.
		toolbar.setTitle(title());
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateInput = (EditText) findViewById(R.id.inputDate);
		// The field shows today in the display format that fetchHistory then validates.
		dateInput.setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(calendar.getTime()));

		spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.history_status)));
		// HistorySpinnerListener receives this activity.
		spinner.setOnItemSelectedListener(new HistorySpinnerListener(this));

		recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		findViewById(R.id.date_icon).setOnClickListener(this);
		findViewById(R.id.icon_search).setOnClickListener(this);
		// The first load uses today and the initial "All" status.
		fetchHistory();
	}

	/** The title of the screen. */
	public String title() {
		return AppConstants.titleRechargeHistory;
	}

	/** The history this screen lists: the user's recharges. */
	public String historyUrl() {
		return AppConstants.transactionsUrl;
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.date_icon:
				// The picker opens on the stored year, month and day, and DateSetListener receives
				// this activity.
				new DatePickerDialog(this, new DateSetListener(this), year, month, day).show();
				break;
			case R.id.icon_search:
				fetchHistory();
				break;
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	/** Asks for the day in the date field and the chosen status. */
	public void fetchHistory() {
		try {
			String date = dateInput.getText().toString().trim();
			// Unlike the downline screen, the date is checked before the network.
			if (!AppUtils.instance.isValidDate(date)) {
				showMessage(getString(R.string.enter_valid_date));
			} else if (AppUtils.instance.isNetworkAvailable(getApplicationContext())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.keyApiToken, session.getUserApiToken());
				// The same day is sent as both ends of the range, and only the first page of the
				// default size is requested.
				params.put(AppConstants.keyDateFrom, date);
				params.put(AppConstants.keyDateTo, date);
				params.put(AppConstants.keyStatus, selectedFilter);
				params.put(AppConstants.keyOffset, AppConstants.defaultOffset);
				params.put(AppConstants.keyRows, AppConstants.defaultPageSize);
				params.put(AppConstants.keyFormat, AppConstants.keyJson);
				// The handler answers through this activity's onResult.
				HistoryResponseHandler.getInstance(getApplicationContext()).sendRequest(this, historyUrl(), params);
			} else {
				showMessage(getString(R.string.network_conn));
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	@Override
	public void onResult(String code, String message) {
		try {
			// "ELSE" is the empty day: the list empties and the message tells so.
			adapter = new AccountFillsAdapter(this, code.equals("HISTORY") ? DataStore.historyList : new ArrayList<HistoryEntry>(), "", "");
			recyclerView.setAdapter(adapter);
			// Any code other than "HISTORY" reaches the user as the dialog text.
			if (!code.equals("HISTORY")) {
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
	 * Static accessors for the date field and the status spinner.
	 */
	public static EditText getDateInput(HistoryActivity activity) {
		return activity.dateInput;
	}

	public static Spinner getSpinner(HistoryActivity activity) {
		return activity.spinner;
	}

	/**
	 * Stores the status that the next fetchHistory sends.
	 */
	public static void setSelectedFilter(HistoryActivity activity, String filter) {
		activity.selectedFilter = filter;
	}

	/**
	 * Static setters for the stored date that the picker opens on.
	 */
	public static void setYear(HistoryActivity activity, int year) {
		activity.year = year;
	}

	public static void setMonth(HistoryActivity activity, int month) {
		activity.month = month;
	}

	public static void setDay(HistoryActivity activity, int day) {
		activity.day = day;
	}
}
