/*
 * Lets the user enter an account number and choose an enabled electricity operator, then requests
 * that bill. populateOperators fills the spinner from DataStore.providers behind a placeholder
 * entry, and ViewBillSpinnerListener records the choice through the static setters. onClick checks
 * both inputs, calls fetchBill, which posts to the bill endpoint with this activity as callback,
 * and resets the form. onResult reads the first entry of DataStore.bills into the bill dialog, or
 * shows an error dialog.
 */
package com.ixmefen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BillApi;
import unnamed.DataStore;
import unnamed.OperatorLookup;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.OperatorItem;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.SpinnerAdapter;
import unnamed.StatusConfirmListener;
import unnamed.BackClickListener;
import unnamed.ViewBillSpinnerListener;

/**
 * Fetches a bill for an account number and an electricity operator, then shows its details in a
 * dialog that its confirm button closes.
 */
public class ViewBillActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = ViewBillActivity.class.getSimpleName();
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout accountLayout;
    public EditText accountField;
    public Spinner operatorSpinner;
    public Context context;
    public ResponseListener callback;
    public ProgressDialog progressDialog;
    public SessionManager userSession;
    /**
     * Label of the placeholder at position 0 of operators; validateOperator compares
     * selectedOperator with the same literal, so the two texts must stay identical.
     */
    public String defaultOperatorLabel = "--Select Operator--";
    /**
     * Written only through the static setters, which the spinner listener receives; both stay null
     * until a selection is reported.
     */
    public String selectedOperator, selectedOperatorCode;
    /**
     * Replaced with a new list on every populateOperators call; index 0 is always the placeholder
     * with an empty code.
     */
    public ArrayList<OperatorItem> operators;
    public String billCategory = "Electricity";
    public OperatorLookup billService;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	setContentView(R.layout.activity_viewbill);
	context = this;
	callback = this;
	userSession = new SessionManager(context);
	progressDialog = new ProgressDialog(context);
	progressDialog.setCancelable(false);
	toolbar = (Toolbar) findViewById(R.id.toolbar);
	toolbar.setTitle(AppConstants.titleViewBill);
	setSupportActionBar(toolbar);
	toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
	toolbar.setNavigationOnClickListener(new BackClickListener(this));
	coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
	accountLayout = (TextInputLayout) findViewById(R.id.input_layout_accountnumber);
	accountField = (EditText) findViewById(R.id.input_accountnumber);
	operatorSpinner = (Spinner) findViewById(R.id.operator);
	populateOperators();
	operatorSpinner.setOnItemSelectedListener(new ViewBillSpinnerListener(this));
	findViewById(R.id.view_bill).setOnClickListener(this);
    }

    /**
     * The text is trimmed first, so "   " fails just as "" does. On failure the error appears on
     * the layout and the field takes focus with the keyboard shown; on success any earlier error
     * is removed.
     */
    public final boolean validateAccountNumber()
    {
	boolean success = true;

	try
	{
	    if (accountField.getText().toString().trim().length() < 1)
	    {
		accountLayout.setError(getString(R.string.err_msg_account_number));
		requestFieldFocus(accountField);
		success = false;
	    }
	    else
	    {
		accountLayout.setErrorEnabled(false);
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	    success = false;
	}

	return success;
    }

    /**
     * Returns false, with a dialog, when the placeholder is selected. If selectedOperator is still
     * null, equals throws; the exception is logged and the method returns false without a dialog.
     * Any other operator name passes.
     */
    public final boolean validateOperator()
    {
	boolean success = true;

	try
	{
	    if (selectedOperator.equals("--Select Operator--"))
	    {
		MessageDialog dialog = new MessageDialog(context, 3);
		dialog.setTitleText(context.getResources().getString(R.string.oops));
		dialog.setContentText(context.getResources().getString(R.string.select_op));
		dialog.show();
		success = false;
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	    success = false;
	}

	return success;
    }

    public final void requestFieldFocus(View view)
    {
	// The keyboard is forced visible only when focus actually moved to the view.
	if (view.requestFocus())
	{
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
    }

    public final void showProgress()
    {
	if (!progressDialog.isShowing())
	{
	    progressDialog.show();
	}
    }

    public final void hideProgress()
    {
	if (progressDialog.isShowing())
	{
	    progressDialog.dismiss();
	}
    }

    /**
     * The progress dialog opened here stays up until onResult hides it. When offline, only the
     * network dialog is shown and no request is sent.
     */
    public final void fetchBill(String accountNumber, String operatorCode)
    {

	try
	{
	    if (AppUtils.instance.isNetworkAvailable(context))
	    {
		progressDialog.setMessage(AppConstants.waitMessage);
		showProgress();
		Map<String, String> postParam = new HashMap<String, String>();
		postParam.put(AppConstants.keyApiToken, userSession.getUserApiToken());
		// The account number goes under keyMn and the operator's code under keyOperator; the two
		// extra fields and the format are all set to the JSON constant.
		postParam.put(AppConstants.keyMn, accountNumber);
		postParam.put(AppConstants.keyOperator, operatorCode);
		postParam.put(AppConstants.keyField1, AppConstants.keyJson);
		postParam.put(AppConstants.keyField2, AppConstants.keyJson);
		postParam.put(AppConstants.keyFormat, AppConstants.keyJson);
		BillApi.getInstance(context).sendRequest(callback, AppConstants.viewBillUrl, postParam);
	    }
	    else
	    {
		MessageDialog dialog = new MessageDialog(context, 3);
		dialog.setTitleText(getString(R.string.oops));
		dialog.setContentText(getString(R.string.network_conn));
		dialog.show();
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    @Override
    public void onClick(View v)
    {

	try
	{
	    switch (v.getId())
	    {

		case R.id.view_bill:

		    try
		    {
			// && short-circuits, so the operator check and its dialog run only once the account
			// number is present.
			if (validateAccountNumber() && validateOperator())
			{
			    fetchBill(accountField.getText().toString().trim(),
				    selectedOperatorCode);
			    // The form is reset right after the request is sent, without waiting for the
			    // response; populateOperators gives the spinner a new adapter.
			    accountField.setText("");
			    populateOperators();
			}
		    }
		    catch (Exception ex)
		    {
			ex.printStackTrace();
		    }
		    break;

		case R.id.cancel:

		    accountField.setText("");
		    populateOperators();
		    break;

		default:

		    break;
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    public final void populateOperators()
    {
	try
	{
	    // With no providers, operators holds only the placeholder and the method returns before
	    // the spinner adapter is set.
	    if (DataStore.providers == null || DataStore.providers.size() <= 0)
	    {
		operators = new ArrayList<OperatorItem>();
		operators.add(0, new OperatorItem(defaultOperatorLabel, ""));
		return;
	    }

	    operators = new ArrayList<OperatorItem>();
	    operators.add(0, new OperatorItem(defaultOperatorLabel, ""));
	    // index is the next free slot after the placeholder, so matches keep provider order. For
	    // example, providers [A Electricity/true, B Gas/true, C Electricity/false, D
	    // Electricity/true] give [placeholder, A, D].
	    int index = 1;

	    for (int i = 0; i < DataStore.providers.size(); i++)
	    {
		// Both checks are exact, case-sensitive string matches. A null type or null flag throws;
		// the exception is logged and the spinner keeps its previous adapter.
		if (DataStore.providers.get(i).getProviderType().equals("Electricity")
			&& DataStore.providers.get(i).getEnabled().equals("true"))
		{
		    operators.add(index, new OperatorItem(DataStore.providers.get(i).getProviderName(),
			    DataStore.providers.get(i).getProviderCode()));
		    index++;
		}
	    }

	    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.id.txt, operators);
	    operatorSpinner.setAdapter(spinnerAdapter);
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    @Override
    public void onResult(String TYPE, String result)
    {
	try
	{
	    // The progress dialog is closed before branching, so it closes whatever TYPE arrives.
	    hideProgress();

	    // For "BILL", a result of "true" leads to the bill dialog and any other result to a
	    // failed/no-data dialog. "ERROR" shows result as the message, and any other type shows the
	    // generic server string.
	    if (TYPE.equals("BILL"))
	    {
		try
		{
		    final Dialog dialog = new Dialog(context);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.abc_android_v13_dialog);
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
			    WindowManager.LayoutParams.WRAP_CONTENT);
		    // Back still closes the dialog, but each shown branch then calls
		    // setCanceledOnTouchOutside(false), so taps outside it do not.
		    dialog.setCancelable(true);

		    if (result.equals("true"))
		    {

			// The full layout is filled only when all four fields are non-null. With only a
			// status, the branch below applies, and with neither nothing is shown. An empty bills
			// list makes get(0) throw, which the inner catch logs.
			if (DataStore.bills != null && DataStore.bills.get(0).getAmount() != null
				&& DataStore.bills.get(0).getStatus() != null
				&& DataStore.bills.get(0).getAcceptPayment() != null
				&& DataStore.bills.get(0).getAcceptPartPayment() != null)
			{
			    dialog.show();
			    dialog.setCanceledOnTouchOutside(false);

			    TextView billAmount = (TextView) dialog.findViewById(R.id.bill_amt);
			    // Each value is followed by a newline; the amount also gets a label and a
			    // currency-sign prefix.
			    billAmount.setText("Bill Amount : \u20b9 "
				    + DataStore.bills.get(0).getAmount() + "\n");
			    TextView billStatus = (TextView) dialog.findViewById(R.id.bill_status);
			    billStatus.setText(DataStore.bills.get(0).getStatus() + "\n");
			    TextView acceptPayment = (TextView) dialog.findViewById(R.id.accept_payment);
			    acceptPayment.setText("Accept Payment\n"
				    + DataStore.bills.get(0).getAcceptPayment() + "\n");
			    TextView acceptPartPayment = (TextView) dialog
				    .findViewById(R.id.accept_part_payment);
			    acceptPartPayment.setText("Accept Part Payment\n"
				    + DataStore.bills.get(0).getAcceptPartPayment() + "\n");
			    Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);
			    confirmButton.setOnClickListener(new StatusConfirmListener(this, dialog));
			}
			else if (DataStore.bills != null && DataStore.bills.get(0).getStatus() != null)
			{
			    // In this status-only case, the amount and payment views keep whatever the layout
			    // gives them.
			    dialog.show();
			    dialog.setCanceledOnTouchOutside(false);

			    TextView billStatus = (TextView) dialog.findViewById(R.id.bill_status);
			    billStatus.setText(DataStore.bills.get(0).getStatus());
			    Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);
			    confirmButton.setOnClickListener(new StatusConfirmListener(this, dialog));
			}
		    }
		    else
		    {
			MessageDialog dialog2 = new MessageDialog(context, 3);
			dialog2.setTitleText(context.getResources().getString(R.string.failed));
			dialog2.setContentText(context.getResources().getString(R.string.no_data));
			dialog2.show();
		    }
		}
		catch (Exception e)
		{
		    ErrorLogger.log(TAG);
		    ErrorLogger.log(e);
		    e.printStackTrace();
		}

	    }
	    else
	    {
		MessageDialog dialog;
		if (TYPE.equals("ERROR"))
		{
		    dialog = new MessageDialog(context, 3);
		    dialog.setTitleText(getString(R.string.oops));
		    dialog.setContentText(result);
		    dialog.show();
		}
		else
		{
		    dialog = new MessageDialog(context, 3);
		    dialog.setTitleText(getString(R.string.oops));
		    dialog.setContentText(getString(R.string.server));
		    dialog.show();
		}
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    // Accessors used by the listener classes
    public static String getSelectedOperator(ViewBillActivity activity)
    {
	return activity.selectedOperator;
    }

    /**
     * Both setters return the value just stored.
     */
    public static String setSelectedOperator(ViewBillActivity activity, String value)
    {
	activity.selectedOperator = value;
	return activity.selectedOperator;
    }

    public static String setSelectedOperatorCode(ViewBillActivity activity, String value)
    {
	activity.selectedOperatorCode = value;
	return activity.selectedOperatorCode;
    }

    public static ArrayList<OperatorItem> getOperators(ViewBillActivity viewBillActivity)
    {
	return viewBillActivity.operators;
    }

    public static String getBillCategory(ViewBillActivity viewBillActivity)
    {
	return viewBillActivity.billCategory;
    }

    public static OperatorLookup getBillService(ViewBillActivity viewBillActivity)
    {
	return viewBillActivity.billService;
    }
}
