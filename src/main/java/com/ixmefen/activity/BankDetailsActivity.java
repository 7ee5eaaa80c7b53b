/*
 * Lists bank entries held in DataStore.bankList. onCreate builds the toolbar and search bar, then
 * requestBankDetails shows a progress dialog and sends the API token with a JSON format key to
 * BankApiClient, with this activity as the listener. onResult closes both the dialog and the swipe
 * spinner, and on a BANK reply setupList builds the list; swipe refresh is handed to
 * BankRefreshListener.
 */
package com.ixmefen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BankAdapter;
import unnamed.BankApiClient;
import unnamed.BankItemClickListener;
import unnamed.BankNavigationClickListener;
import unnamed.BankRefreshListener;
import unnamed.BankSearchWatcher;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;

public class BankDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	public static final String TAG = BankDetailsActivity.class.getSimpleName();

	public Context context;
	public Toolbar toolbar;
	public CoordinatorLayout coordinatorLayout;
	public SwipeRefreshLayout refreshLayout;
	/**
	 * This activity, as the ResponseListener passed to BankApiClient.
	 */
	public ResponseListener listener;
	public ProgressDialog progressDialog;
	public SessionManager userSession;
	public EditText searchField;
	public BankAdapter adapter;
	/**
	 * False until setupList first attaches the touch listener and search watcher.
	 */
	public boolean listenersAdded;
	public LinearLayout searchBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, until the search field is used.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_bank);

		context = this;
		listener = this;
		userSession = new SessionManager(getApplicationContext());
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swirefersh);
		refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleBankDetails);

		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
		toolbar.setNavigationOnClickListener(new BankNavigationClickListener(BankDetailsActivity.this));

		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_x).setOnClickListener(this);

		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		searchField = (EditText) findViewById(R.id.search_field);

		progressDialog = new ProgressDialog(this);
		// Not cancelable, so back press or an outside touch cannot close it; only dismissProgress
		// does, which onResult calls.
		progressDialog.setCancelable(false);

		requestBankDetails();

		try {
			refreshLayout.setOnRefreshListener(new BankRefreshListener(this));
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
					searchBar.setVisibility(View.VISIBLE);
					break;

				case R.id.search_x:
					// Closing the bar hides the keyboard, swallowing any failure, resets the
					// keyboard mode and clears the text so the search watcher, if attached, stops
					// filtering.
					searchBar.setVisibility(View.GONE);

					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
					} catch (Exception ignored) {}

					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					searchField.setText("");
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

			// Both busy indicators are closed whatever the reply code, so neither stays up after a
			// failed request.
			dismissProgress();
			refreshLayout.setRefreshing(false);

			MessageDialog dialog;

			// BANK builds the list; ELSE and ERROR show the reply's message; any other code shows
			// the generic server text. A null code throws, is only logged and leaves no dialog.
			if (responseCode.equals("BANK")) {
				setupList();
			} else if (responseCode.equals("ELSE")) {
				dialog = new MessageDialog(BankDetailsActivity.this, 3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText(message);
				dialog.show();
			} else if (responseCode.equals("ERROR")) {
				dialog = new MessageDialog(BankDetailsActivity.this, 3);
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

	public final void requestBankDetails() {

		try {
			if (AppUtils.instance.isNetworkAvailable(getApplicationContext())) {

				// The message is set before show so the dialog opens with it.
				progressDialog.setMessage(AppConstants.waitMessage);
				showProgress();

				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.keyApiToken, userSession.getUserApiToken());
				params.put(AppConstants.keyFormat, AppConstants.keyJson);

				// The reply reaches onResult through listener.
				BankApiClient.getInstance(getApplicationContext()).request(listener, AppConstants.banksUrl, params);

			} else {
				// No request goes out on this path, so onResult never runs; the spinner is stopped
				// here, and the progress dialog was never shown.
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

	/**
	 * Each successful reply replaces the adapter; the touch listener and search watcher are added
	 * on the first reply only, and the watcher filters whichever adapter is current.
	 */
	public void setupList()
	{
		try {
			AppConstants.enabledFlag = true;

			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
			// Built over the shared DataStore.bankList rather than a copy made here.
			adapter = new BankAdapter(BankDetailsActivity.this, DataStore.bankList);

			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);

			if (!listenersAdded) {
				recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new BankItemClickListener(this)));

				searchField = (EditText) findViewById(R.id.search_field);
				searchField.addTextChangedListener(new BankSearchWatcher(this));
				listenersAdded = true;
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	public final void showProgress() {
		// A second request while the dialog is up does not show it again.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public final void dismissProgress() {
		// Only dismisses a showing dialog, so onResult may call this whether or not the dialog was
		// shown.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
