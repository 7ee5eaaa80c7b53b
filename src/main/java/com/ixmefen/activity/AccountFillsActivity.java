/*
 * Lists account fill records for a chosen date range. onCreate sets both date fields to today and
 * calls fetchAccountFills, which sends the token, dates, paging values and a JSON format key to
 * StatementClient with this activity as the listener. onResult stops the swipe spinner and, on a
 * PAYMENT reply, builds the list. Date fields are re-validated on every edit and before each
 * search, and the pickers open on the day, zero-based month and year held in the from and to
 * fields.
 */
package com.ixmefen.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixmefen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountFillsAdapter;
import unnamed.AccountFillsItemClickListener;
import unnamed.AccountFillsRefreshListener;
import unnamed.AccountFillsSearchWatcher;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.FromDateListener;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.StatementClient;
import unnamed.ToDateListener;

/**
 * Lists account fills between two dates; it takes the server reply through onResult and fills
 * the list from DataStore.
 */
public class AccountFillsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Tag passed to ErrorLogger in every catch block of this class.
	 */
	public static final String TAG = AccountFillsActivity.class.getSimpleName();

	public Context context;
	public Toolbar toolbar;
	public CoordinatorLayout coordinatorLayout;
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Holds this activity as the ResponseListener handed to StatementClient.
	 */
	public ResponseListener listener;
	public ProgressDialog progressDialog;
	public SessionManager userSession;
	public Calendar calendar;
	public EditText searchField, fromDateInput, toDateInput;
	public AccountFillsAdapter adapter;
	public LinearLayout searchBar;
	/**
	 * False until the first successful list build has attached the touch listener and search
	 * watcher.
	 */
	public boolean listenersAdded;

	/**
	 * These defaults are replaced in onCreate by today's values before any picker can open.
	 */
	public int fromDay = 1, fromMonth = 1, fromYear = 2018, toDay = 1, toMonth = 1, toYear = 2018;
	public DatePickerDialog fromDatePicker, toDatePicker;

	static{ AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry; requestFocusView switches it to always visible when
		// a date fails validation.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_accountfills);


		context         = this;
		listener        = this;
		userSession     = new SessionManager(getApplicationContext());
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

		refreshLayout   = (SwipeRefreshLayout)findViewById(R.id.swirefersh);
		refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleAccountFills);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_x).setOnClickListener(this);

		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		searchField = (EditText) findViewById(R.id.search_field);


		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		fromDateInput = (EditText) findViewById(R.id.inputDate1);
		toDateInput = (EditText) findViewById(R.id.inputDate2);

		calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so a March date stores fromMonth 2, which is the form
		// DatePickerDialog takes.
		fromDay = calendar.get(Calendar.DAY_OF_MONTH);
		fromMonth = calendar.get(Calendar.MONTH);
		fromYear = calendar.get(Calendar.YEAR);

		toDay = calendar.get(Calendar.DAY_OF_MONTH);
		toMonth = calendar.get(Calendar.MONTH);
		toYear = calendar.get(Calendar.YEAR);

		// Both fields start as today's date in the display format; this same text is sent to the
		// server, so dateFormatDisplay is also the request format.
		fromDateInput.setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(new Date(System.currentTimeMillis())));
		toDateInput.setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(new Date(System.currentTimeMillis())));

		// Puts the cursor after the prefilled text so typing extends it rather than inserting at
		// the start.
		fromDateInput.setSelection(fromDateInput.getText().length());
		toDateInput.setSelection(toDateInput.getText().length());

		// Watchers are attached after setText, so the prefill does not trigger validation.
		fromDateInput.addTextChangedListener(new DateTextWatcher(fromDateInput));
		toDateInput.addTextChangedListener(new DateTextWatcher(toDateInput));

		findViewById(R.id.date_icon1).setOnClickListener(this);
		findViewById(R.id.date_icon2).setOnClickListener(this);
		findViewById(R.id.icon_search).setOnClickListener(this);

		// The first load uses today for both ends with the default offset and page size.
		fetchAccountFills(AppConstants.defaultOffset, AppConstants.defaultPageSize, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());

		try {
			refreshLayout.setOnRefreshListener(new AccountFillsRefreshListener(this));
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public void onClick(View view) {

		try {
			switch (view.getId()) {
			case R.id.search_btn:
				// Only shows the bar; filtering is done by the watcher that setupList adds, so
				// typing here before the first successful load filters nothing.
				searchBar.setVisibility(View.VISIBLE);
				break;

			case R.id.search_x:
				searchBar.setVisibility(View.GONE);

				try {
					// A failure while hiding the keyboard is swallowed so the bar still closes and
					// the field is still cleared.
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
				} catch (Exception ignored) {}

				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				// Clearing the text fires the search watcher, when setupList has attached it, so
				// the list filter is reset.
				searchField.setText("");
				break;

			case R.id.date_icon1:
				showFromDatePicker();
				break;

			case R.id.date_icon2:
				showToDatePicker();
				break;

			case R.id.icon_search:

				try {
					// && stops at the first invalid field, so with a bad from-date the to-date is
					// not checked and focus stays on the from field; no request is sent unless
					// both pass.
					if (validateFromDate() && validateToDate())
						fetchAccountFills(AppConstants.defaultOffset, AppConstants.defaultPageSize, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
				} catch (Exception ignored) {}

				// Resets the always-visible mode that requestFocusView may have just set.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				break;
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	@Override
	public void onResult(String responseCode, String message)
	{
		try {

			// Stops the spinner for every reply code, since on the network path nothing else
			// switches it off.
			refreshLayout.setRefreshing(false);

			MessageDialog dialog;

			// PAYMENT builds the list from DataStore; ELSE and ERROR show the reply's message; any
			// other code, including an empty one, shows the generic server text. A null code
			// throws here and is only logged.
			if (responseCode.equals("PAYMENT")) {
				setupList();
			} else if (responseCode.equals("ELSE")) {
				dialog = new MessageDialog(AccountFillsActivity.this, 3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText(message);
				dialog.show();
			} else if (responseCode.equals("ERROR")) {
				dialog = new MessageDialog(AccountFillsActivity.this, 3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText(message);
				dialog.show();
			} else {
				dialog = new MessageDialog(context, 3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText(getString(R.string.server));
				dialog.show();
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	/**
	 * Sends one page request; offset and rows go through as strings, and the dates are sent
	 * unchanged, so they must already be in the display format.
	 */
	public final void fetchAccountFills(final String offset, final String rows, final String fromDate, final String toDate) {

		try {
			if (AppUtils.instance.isNetworkAvailable(getApplicationContext())) {

				// The spinner runs until onResult switches it off.
				refreshLayout.setRefreshing(true);

				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.keyApiToken, userSession.getUserApiToken());
				params.put(AppConstants.keyDateFrom, fromDate);
				params.put(AppConstants.keyDateTo, toDate);
				params.put(AppConstants.keyOffset, offset);
				params.put(AppConstants.keyRows, rows);
				params.put(AppConstants.keyFormat, AppConstants.keyJson);

				// Passes listener, which is this activity, so the reply comes back through
				// onResult.
				StatementClient.getInstance(getApplicationContext()).request(listener, statementUrl(), params);

			} else {
				// With no network no request goes out, so the spinner is stopped here rather than
				// in onResult.
				refreshLayout.setRefreshing(false);

				MessageDialog dialog = new MessageDialog(context, 3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText(getString(R.string.network_conn));
				dialog.show();
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	public void setupList()
	{
		try {
			AppConstants.enabledFlag = true;

			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
			// A new adapter is built on each successful reply over the shared DataStore list, and
			// it also receives the current date texts.
			adapter = new AccountFillsAdapter(AccountFillsActivity.this, DataStore.accountFillsList, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());

			// setHasFixedSize lets the RecyclerView skip re-measuring itself when its items
			// change.
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);

			// The touch listener and search watcher are added on the first load only, so repeated
			// loads do not stack them; the watcher filters whichever adapter is current.
			if (!listenersAdded) {
				recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new AccountFillsItemClickListener(this)));

				// Looks up the same view already held in searchField since onCreate.
				searchField = (EditText) findViewById(R.id.search_field);
				searchField.addTextChangedListener(new AccountFillsSearchWatcher(this));
				listenersAdded = true;
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	/**
	 * A new dialog is made on each tap so it opens on the current fromYear, fromMonth and fromDay;
	 * the chosen date goes to FromDateListener.
	 */
	public final void showFromDatePicker() {

		try {
			fromDatePicker = new DatePickerDialog(AccountFillsActivity.this, new FromDateListener(this), fromYear, fromMonth, fromDay);
			fromDatePicker.show();
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	public final void showToDatePicker() {

		try {
			// Opens on toYear, toMonth and toDay, the values the static setters below change.
			toDatePicker = new DatePickerDialog(AccountFillsActivity.this, new ToDateListener(this), toYear, toMonth, toDay);
			toDatePicker.show();
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	/**
	 * Empty or invalid text turns the field red, focuses it and returns false, while valid text
	 * turns it black; DateTextWatcher calls this on every edit and the search icon before each
	 * request.
	 */
	public final boolean validateFromDate() {

		// Text is trimmed first, so a field of only spaces counts as empty.
		if (fromDateInput.getText().toString().trim().length() < 1) {
			fromDateInput.setTextColor(Color.RED);
			requestFocusView(fromDateInput);
			return false;
		} else {
			if (!AppUtils.instance.isValidDate(fromDateInput.getText().toString().trim())) {
				fromDateInput.setTextColor(Color.RED);
				requestFocusView(fromDateInput);
				return false;
			} else {
				fromDateInput.setTextColor(Color.BLACK);
				return true;
			}
		}
	}

	public final boolean validateToDate() {

		if (toDateInput.getText().toString().trim().length() < 1) {
			toDateInput.setTextColor(Color.RED);
			requestFocusView(toDateInput);
			return false;
		} else {
			if (!AppUtils.instance.isValidDate(toDateInput.getText().toString().trim())) {
				toDateInput.setTextColor(Color.RED);
				requestFocusView(toDateInput);
				return false;
			} else {
				toDateInput.setTextColor(Color.BLACK);
				return true;
			}
		}
	}

	public final void requestFocusView(View view) {

		// The keyboard mode is raised to always visible only when the view actually took focus.
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * One watcher class serves both date fields and picks the validator by the id of the view it
	 * was given, so a view with any other id is ignored.
	 */
	public class DateTextWatcher implements TextWatcher {

		public View view;

		public DateTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override
		public void afterTextChanged(Editable s) {

			try {

				switch (view.getId()) {

				case R.id.inputDate1:
					validateFromDate();
					break;

				case R.id.inputDate2:
					validateToDate();
					break;
				}
			} catch (Exception e) {
				ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
			}
		}
	}

	/** The statement this screen lists: the main wallet's fills. */
	public String statementUrl() {
		return AppConstants.myStatementNewUrl;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The toolbar up arrow ends the screen the same way as the back key.
		onBackPressed();
		return true;
	}

	/**
	 * Static accessors let code holding the activity read the to-date field and set the to-date
	 * picker values.
	 */
	public static EditText getToDateInput(AccountFillsActivity activity) {
		return activity.toDateInput;
	}

	public static void setToYear(AccountFillsActivity activity, int year) {
		activity.toYear = year;
	}

	public static void setToMonth(AccountFillsActivity activity, int month) {
		activity.toMonth = month;
	}

	public static void setToDay(AccountFillsActivity activity, int day) {
		activity.toDay = day;
	}
}
