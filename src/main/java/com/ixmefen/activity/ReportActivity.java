/*
 * Shows two text reports for one day, one for recharges and one for DMR. The text in dateView is
 * both what the user sees and what is sent as the from date, so the display format is also the
 * request format. fetchReports checks the network once and then fires two independent requests.
 * Each request writes its own TextView when its reply arrives, in whatever order the replies come.
 * The year, month and day fields seed the date picker and are changed through the static setters.
 */
package com.ixmefen.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmefen.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.MapPostRequest;
import unnamed.MessageDialog;
import unnamed.QueueProvider;
import unnamed.ReportBackClickListener;
import unnamed.ReportDateListener;
import unnamed.SessionManager;

/**
 * The day's report: counts and sums of the user's recharges and money transfers per status, for
 * the chosen day (today first), with the wallet balances.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = ReportActivity.class.getSimpleName();

	public SessionManager session;
	public TextView dateView, rechargeView, dmrView;
	public int year, month, day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		session = new SessionManager(getApplicationContext());

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleReports);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new ReportBackClickListener(this));

		// Today's date seeds both the picker fields and the shown text. Calendar.MONTH is
		// zero-based, which is what DatePickerDialog expects.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateView = (TextView) findViewById(R.id.inputDate);
		dateView.setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(calendar.getTime()));
		rechargeView = (TextView) findViewById(R.id.report_recharge);
		dmrView = (TextView) findViewById(R.id.report_dmr);

		dateView.setOnClickListener(this);
		findViewById(R.id.icon_search).setOnClickListener(this);
		// Loads today's reports as soon as the screen opens.
		fetchReports();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.inputDate:
				// Opens the picker at the stored year, month and day; ReportDateListener receives
				// the chosen date.
				new DatePickerDialog(this, new ReportDateListener(this), year, month, day).show();
				break;
			case R.id.icon_search:
				// Fetches again using whatever date text is currently shown.
				fetchReports();
				break;
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	/** Asks for the recharge and the DMR report of the day shown. */
	public void fetchReports() {
		if (!AppUtils.instance.isNetworkAvailable(getApplicationContext())) {
			showMessage(getString(R.string.network_conn));
			return;
		}
		// Both requests use the same token and date; if one fails, the other's view is unaffected.
		fetch(AppConstants.todaysReportUrl, rechargeView);
		fetch(AppConstants.todaysReportDmrUrl, dmrView);
	}

	public void fetch(String url, final TextView into) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(AppConstants.keyApiToken, session.getUserApiToken());
		// The date is read from the view at send time, in the dateFormatDisplay format set in
		// onCreate.
		params.put(AppConstants.keyDateFrom, dateView.getText().toString().trim());
		params.put(AppConstants.keyFormat, AppConstants.keyJson);
		QueueProvider.getInstance(getApplicationContext()).getRequestQueue().add(new MapPostRequest(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A reply that is not JSON, or that lacks a needed key, throws and is reported
					// as a server error, leaving the view's previous text.
					into.setText(reportText(new JSONObject(response)));
				} catch (Exception e) {
					ErrorLogger.log(TAG); ErrorLogger.logException(e);
					showMessage(getString(R.string.server));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorLogger.log(TAG); ErrorLogger.logException(error);
				showMessage(getString(R.string.server));
			}
		}));
	}

	/** One line per status (count and amount), then the total, the charge and the balances. */
	public String reportText(JSONObject report) throws Exception {
		// A statuscode other than SUCCESS shows the portal's status text in place of the report.
		// optString gives "" for a missing key, so a reply without statuscode also takes this
		// branch.
		if (!report.optString("statuscode").equals("SUCCESS")) {
			return report.optString("status");
		}
		StringBuilder text = new StringBuilder();
		// Each label, lowercased, is the key for its count, and with "amount" appended it is the
		// key for its sum. For "Pending", with pending 3 and pendingamount 150, the line reads
		// "Pending : 3 ( " + rupeePrefix + "150 )".
		for (String status : new String[] {"Success", "Pending", "Failed", "Refunded", "Total"}) {
			String key = status.toLowerCase();
			text.append(status).append(" : ").append(report.getString(key)).append(" ( ")
					.append(AppConstants.rupeePrefix).append(report.getString(key + "amount")).append(" )\n");
		}
		text.append("Charge : ").append(AppConstants.rupeePrefix).append(report.getString("charge")).append('\n');
		text.append("Balance : ").append(AppConstants.rupeePrefix).append(report.getString("balance")).append('\n');
		text.append("DMR Balance : ").append(AppConstants.rupeePrefix).append(report.getString("dmrbalance"));
		return text.toString();
	}

	public void showMessage(String message) {
		MessageDialog dialog = new MessageDialog(this, 3);
		dialog.setTitleText(getString(R.string.oops));
		dialog.setContentText(message);
		dialog.show();
	}

	/**
	 * Static accessors for the date view and the picker fields, callable with just the activity
	 * reference.
	 */
	public static TextView getDateView(ReportActivity activity) {
		return activity.dateView;
	}

	public static void setYear(ReportActivity activity, int year) {
		activity.year = year;
	}

	public static void setMonth(ReportActivity activity, int month) {
		activity.month = month;
	}

	public static void setDay(ReportActivity activity, int day) {
		activity.day = day;
	}
}
