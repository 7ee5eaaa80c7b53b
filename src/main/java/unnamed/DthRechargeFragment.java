/*
 * Collects a DTH subscriber id, an amount and an operator, checks them, asks the user to confirm
 * in a dialog and posts the recharge through RechargeApiClient; the reply is handled in
 * onRechargeResult. Choosing an operator drives two lookups in the session's DTH operator JSON:
 * lookupCustomerInfo sets customerInfo and loadPlans sets planValue and operatorCode, and each
 * shows or hides its button. The customer-info button sends a request whose reply arrives in the
 * two-argument onResult, which fills a card of subscriber details; the plan button opens
 * PlanActivity with the stored plan values. onCreate must run before onCreateView, since it
 * creates session, progressDialog and the listener fields that later steps use. The three-argument
 * onResult takes an amount pushed through AppConstants.defaultOperatorInfo and writes it into the
 * amount field.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmefen.R;
import com.ixmefen.plan.activity.PlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements four callback interfaces so the fragment itself receives button clicks, customer-info
 * replies, recharge replies and amount pushes; onCreate stores this in the matching listener
 * fields.
 */
public class DthRechargeFragment extends BaseFragment implements View.OnClickListener, ResponseListener, RechargeResultListener, TripleStringCallback {

    /**
     * Prefix for every ErrorLogger.log call here; getLogTag returns it.
     */
    public static final String TAG = "DthRechargeFragment";

    // session manager
    public SessionManager session;
    /**
     * Created in onCreate; in this class it is only handed out through getPlanStore.
     */
    public OperatorLookup planStore;

    //progress dialog
    public ProgressDialog progressDialog;

    //list items
    public List<OperatorInfo> operatorPlans;

    //ui elements
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout dthNumberLayout;
    public TextInputLayout amountLayout;

    public EditText dthNumberEdit;
    public EditText amountEdit;

    public Spinner operatorSpinner;
    /**
     * Spinner rows rebuilt by loadOperators; position 0 holds the hint row with an empty code.
     */
    public ArrayList<OperatorItem> operatorItems;

    public TextView marqueeText;
    public TextView customerNameText;
    public TextView planStatusText;
    public TextView planNameText;
    public TextView balanceText;
    public TextView monthlyRechargeText;
    public TextView registeredMobileText;

    /**
     * Written by OperatorSelectedListener through setSelectedOperator; validateOperator compares
     * it to the hint text.
     */
    public String selectedOperator;
    /**
     * validateOperator tests against the same literal, so changing this text alone would let the
     * hint row pass as an operator.
     */
    public String selectOperatorHint = "--Select Operator--";

    public String serviceType = "DTH";
    public String defaultService="DTH";

    /**
     * Set to this in onCreate and given to RechargeApiClient, so recharge replies come back to
     * onRechargeResult.
     */
    public RechargeResultListener rechargeListener;

    //planvalue
    public String operatorCode="";
    /**
     * The "plan" string of the operator row whose code matches; PlanActivity receives it under
     * keyOpName.
     */
    public String planValue="";
    /**
     * The "custinfo" string of the matching operator row; requestCustomerInfo sends it as the
     * operator code.
     */
    public String customerInfo="";

    /**
     * Only set and read through the static accessors.
     */
    public String operatorId;

    public View rootView;

    /**
     * Given to TextRequestManager, so the customer-info reply arrives in the two-argument
     * onResult.
     */
    public ResponseListener customerInfoListener;

    /**
     * Published in AppConstants.defaultOperatorInfo by onCreate.
     */
    public TripleStringCallback listener;

    //accessors used by the listener classes
    public static String getSelectedOperator(DthRechargeFragment fragment) {
        return fragment.selectedOperator;
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use it in one
     * expression.
     */
    public static String setSelectedOperator(DthRechargeFragment fragment, String selectedOperator) {
        fragment.selectedOperator = selectedOperator;
        return selectedOperator;
    }

    /**
     * Passes field1 and field2 through unchanged; they become the extra fields of the recharge
     * request.
     */
    public static void sendRecharge(DthRechargeFragment fragment, String mobileNumberStr, String amountStr, String operatorCodeStr, String field1, String field2) {
        fragment.sendRecharge(mobileNumberStr, amountStr, operatorCodeStr, field1, field2);
    }

    public static String setOperatorId(DthRechargeFragment fragment, String operatorId) {
        fragment.operatorId = operatorId;
        return operatorId;
    }

    public static ArrayList<OperatorItem> getOperatorItems(DthRechargeFragment fragment) {
        return fragment.operatorItems;
    }

    public static EditText getDthNumberEdit(DthRechargeFragment fragment) {
        return fragment.dthNumberEdit;
    }

    public static String setPlanValue(DthRechargeFragment fragment, String value) {
        fragment.planValue = value;
        return value;
    }

    public static EditText getAmountEdit(DthRechargeFragment fragment) {
        return fragment.amountEdit;
    }

    public static String setOperatorCode(DthRechargeFragment fragment, String value) {
        fragment.operatorCode = value;
        return value;
    }

    public static String getOperatorId(DthRechargeFragment fragment) {
        return fragment.operatorId;
    }

    public static String setCustomerInfo(DthRechargeFragment fragment, String value) {
        fragment.customerInfo = value;
        return value;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static String getServiceType(DthRechargeFragment fragment) {
        return fragment.serviceType;
    }

    /**
     * Refreshes planValue, operatorCode and the plan button for the given operator code.
     */
    public static void loadPlans(DthRechargeFragment fragment, String code) {
        fragment.loadPlans(code);
    }

    public static OperatorLookup getPlanStore(DthRechargeFragment fragment) {
        return fragment.planStore;
    }

    /**
     * Returns the matching custinfo string, or "" when there is none, and shows or hides the
     * customer-info button.
     */
    public static String lookupCustomerInfo(DthRechargeFragment fragment, String code) {
        return fragment.lookupCustomerInfo(code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Kept in a field because onResult, lookupCustomerInfo and loadPlans find views through it
        // after creation.
        rootView= inflater.inflate(R.layout.fragment_dth, container, false);

        //root layout
        coordinatorLayout=(CoordinatorLayout)rootView.findViewById(R.id.coordinatordth);

        //dth number and amount layouts
        dthNumberLayout=(TextInputLayout)rootView.findViewById(R.id.input_layout_dthnumber);
        amountLayout=(TextInputLayout)rootView.findViewById(R.id.input_layout_amountdth);

        //edittexts
        dthNumberEdit=(EditText)rootView.findViewById(R.id.input_dthnumber);
        amountEdit=(EditText)rootView.findViewById(R.id.input_amountdth);

        operatorSpinner=(Spinner)rootView.findViewById(R.id.operator);
        // Must follow the findViewById above, because loadOperators sets its adapter on
        // operatorSpinner; with no providers no adapter is set.
        loadOperators();
        // The listener gets this fragment so it can reach the state through the static accessors.
        operatorSpinner.setOnItemSelectedListener(new OperatorSelectedListener(this));

        marqueeText=(TextView)rootView.findViewById(R.id.marqueetext);
        // session is created in onCreate, so that must already have run; the notice text is
        // rendered as HTML.
        marqueeText.setText(Html.fromHtml(session.buildAppNoticeHtml()));
        // Marquee scrolling in a TextView only runs while the view is selected.
        marqueeText.setSelected(true);

        //buttons
        (rootView.findViewById(R.id.recharge)).setOnClickListener(this);
        (rootView.findViewById(R.id.cancel)).setOnClickListener(this);
        (rootView.findViewById(R.id.mdi_customerinfo)).setOnClickListener(this);
        (rootView.findViewById(R.id.mdi_dthplan)).setOnClickListener(this);


        //textviews for plan result
        customerNameText=(TextView)rootView.findViewById(R.id.CustomerName);
        planStatusText=(TextView)rootView.findViewById(R.id.planstatus);
        planNameText=(TextView)rootView.findViewById(R.id.planname);
        balanceText=(TextView)rootView.findViewById(R.id.planbal);
        monthlyRechargeText=(TextView)rootView.findViewById(R.id.planmonthlyrecharge);
        // In onResult this view receives the registered mobile number line.
        registeredMobileText=(TextView)rootView.findViewById(R.id.nextrechargedate);



        // If focus is granted, the soft input mode is switched to always visible, replacing the
        // hidden mode set at the top of this method.
        focusView(dthNumberEdit);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //------------------- DTH Customer Info Response-------------------
    @Override
    public void onResult(String resultCode, String resultMessage) {
        // The outer resultCode reports how the request went; the inner JSON "Status" reports the
        // lookup itself, so both must be SUCCESS for the card to be filled.
        try {
            dismissProgress();
            if (resultCode.equals("SUCCESS")) {

                // The card is shown before parsing; the branches and the catch below hide it again
                // on any failure.
                rootView.findViewById(R.id.card_view).setVisibility(View.VISIBLE);

                JSONObject jsonObject = new JSONObject(resultMessage);

                //first level of json
                String status = jsonObject.has("Status") ? jsonObject.getString("Status") : "0";
                String remarks = jsonObject.has("Remark") ? jsonObject.getString("Remark") : "0";

                if (status.equals("SUCCESS")) {

                    // When Status is SUCCESS but there is no Info, the card stays visible and
                    // keeps its earlier texts.
                    if (jsonObject.has("Info")) {

                        // Info is read as a string and parsed again, so it may arrive as a nested
                        // object or as JSON-encoded text.
                        JSONObject infoJsonObject = new JSONObject(jsonObject.getString("Info"));

                        //info data
                        String customerName = infoJsonObject.has("CustomerName") ? infoJsonObject.getString("CustomerName") : "";
                        String accountBalance = infoJsonObject.has("AccountBalance") ? infoJsonObject.getString("AccountBalance") : "";
                        String monthlyRecharge = infoJsonObject.has("MonthlyRechargeAmount") ? infoJsonObject.getString("MonthlyRechargeAmount") : "";
                        String status_details = infoJsonObject.has("IdStatus") ? infoJsonObject.getString("IdStatus") : "";
                        // "N/A" when absent.
                        String registeredMobile = infoJsonObject.has("RegisterMobileNumber") ? infoJsonObject.getString("RegisterMobileNumber") : "N/A";
                        String plan_name = infoJsonObject.has("PackageName") ? infoJsonObject.getString("PackageName") : "";

                        //Update Mplan UI
                        customerNameText.setText("Name : "+customerName);

                        planStatusText.setText("=> Status : " + status_details);

                        planNameText.setText("=> Plan Name : "+plan_name);

                        balanceText.setText("=> Balance (₹) : " + accountBalance);

                        monthlyRechargeText.setText("=> Monthly Recharge (₹) : " + monthlyRecharge);

                        registeredMobileText.setText("=> Register Mobile Number : " + registeredMobile);
                    }

                } else {

                    rootView.findViewById(R.id.card_view).setVisibility(View.GONE);

                    //Update UI with failed message
                    Toast.makeText(getActivity(), remarks, Toast.LENGTH_LONG).show();
                }

            } else if (resultCode.equals("FAILED")) {
                // FAILED shows the raw resultMessage in a type 1 dialog; ERROR and any other code
                // use type 3 below.
                MessageDialog dialog = new MessageDialog(getActivity(), 1);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(resultMessage);
                dialog.show();

                //hide main card layout
                rootView.findViewById(R.id.card_view).setVisibility(View.GONE);

            } else if (resultCode.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(resultMessage);
                dialog.show();

                //hide main card layout
                rootView.findViewById(R.id.card_view).setVisibility(View.GONE);

            } else {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(resultMessage);
                dialog.show();

                //hide main card layout
                rootView.findViewById(R.id.card_view).setVisibility(View.GONE);
            }
        } catch (Exception e) {

            //hide main card layout
            rootView.findViewById(R.id.card_view).setVisibility(View.GONE);

            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    //------------------recharge request method------------------
    public final void sendRecharge(String mobileNumberStr, String amountStr, String operatorCodeStr, String field1, String field2) {
        // Connectivity is checked first; offline, only a dialog is shown, and neither the progress
        // dialog nor a request happens.
        try {
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {

                //display progress dialog
                progressDialog.setMessage(AppConstants.waitMessage);
                // The progress stays on screen until onRechargeResult calls dismissProgress.
                showProgress();

                //send recharge request
                Map<String, String> rechargeParams = new HashMap<>();
                // The API token comes from the session; the subscriber id goes under keyMn.
                rechargeParams.put(AppConstants.keyApiToken, session.getUserApiToken());
                rechargeParams.put(AppConstants.keyMn, mobileNumberStr);
                rechargeParams.put(AppConstants.keyOperator, operatorCodeStr);
                rechargeParams.put(AppConstants.keyAmountShort, amountStr);
                rechargeParams.put(AppConstants.keyField1, field1);
                rechargeParams.put(AppConstants.keyField2, field2);
                // field1 and field2 go as extra fields; RechargeConfirmListener supplies them.
                rechargeParams.put(AppConstants.keyFormat, AppConstants.keyJson);

                // The reply goes to rechargeListener, which is this fragment.
                RechargeApiClient.getInstance(getActivity())
                        .sendRequest(rechargeListener, AppConstants.rechargeUrl, rechargeParams);

            } else {

                //display no connectivity error message
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));

                //show connectivity error message
                dialog.show();
            }

        } catch (Exception e) {

            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    //------------done with new recharge request----------------

    //--------------------------- Recharge Response--------------------------------
    @Override
    public void onRechargeResult(String resultCode, String resultMessage, RechargeResponse response) {
        // Progress is dismissed first so that every branch below, and the catch, leaves no spinner
        // up.
        try {
            //dismiss ongoing progress
            dismissProgress();

            //update ui using result
            if (resultCode.equals("RECHARGE") && response != null) {

                // SUCCESS, PENDING and FAILED store the returned balance in the session; any other
                // status leaves the stored balance as it was.
                if (response.getStatus().equals("SUCCESS")) {

                    //update user balance
                    session.setUserBalance(response.getBalance());

                    MessageDialog dialog = new MessageDialog(getActivity(), 2);
                    // The title comes from ErrorMessages for the response's error code, and the
                    // remark becomes the text.
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), response.getEc()));
                    dialog.setContentText(response.getRemark());
                    dialog.show();

                } else if (response.getStatus().equals("PENDING")) {

                    //update user balance
                    session.setUserBalance(response.getBalance());

                    MessageDialog dialog = new MessageDialog(getActivity(), 2);
                    dialog.setTitleText(getString(R.string.pending));
                    dialog.setContentText(response.getRemark());
                    dialog.show();

                } else if (response.getStatus().equals("FAILED")) {

                    //update user balance
                    session.setUserBalance(response.getBalance());

                    MessageDialog dialog = new MessageDialog(getActivity(), 1);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), response.getEc()));
                    dialog.setContentText(response.getRemark());
                    dialog.show();

                } else {

                    MessageDialog dialog = new MessageDialog(getActivity(), 1);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), response.getEc()));
                    dialog.setContentText(response.getRemark());
                    dialog.show();
                }

                //reset editTexts
                dthNumberEdit.setText("");
                amountEdit.setText("");
                // Setting a new adapter returns the spinner to the hint row at position 0.
                loadOperators();

            } else if (resultCode.equals("ERROR")) {

                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(resultMessage);
                dialog.show();

            } else {

                //error occurred during recharge
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            //log error
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
    //-------------------------done with recharge response-------------------------------

    //----------- on operator change look up customer info---------
    public final String lookupCustomerInfo(String code) {
        // Rebuilds operatorPlans from the session's DTH operator JSON on every call, then searches
        // it for the given code.
        try {

            operatorPlans = new ArrayList<>();
            // A length of 0 or 1 skips parsing; "[]" passes but yields no rows. Each row must have
            // all four keys, or getString throws and the catch returns "" without changing the
            // button.
            if (session.getDthOperatorsJson().length() > 1) {

                JSONArray jsonArray = new JSONArray(session.getDthOperatorsJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OperatorInfo operatorPlan = new OperatorInfo();
                    operatorPlan.setOperator(jsonObject.getString("operator"));
                    operatorPlan.setCode(jsonObject.getString("code"));
                    operatorPlan.setCustInfo(jsonObject.getString("custinfo"));
                    operatorPlan.setPlan(jsonObject.getString("plan"));
                    operatorPlans.add(operatorPlan);
                }
            }

            if (operatorPlans != null && operatorPlans.size() > 0) {

                // The last matching row with non-empty custinfo wins; without one it stays empty.
                customerInfo = "";
                for (int i = 0; i < operatorPlans.size(); i++) {
                    // Example: rows {code "A1", custinfo ""} and {code "A1", custinfo "X"} with
                    // code "A1" give customerInfo "X" and show the button.
                    if (operatorPlans.get(i).getCode().equals(code) && operatorPlans.get(i).getCustInfo().length() > 0) {
                        customerInfo = operatorPlans.get(i).getCustInfo();
                    }
                }

                if (customerInfo.length() > 0) //show button of customerinfo
                {
                    rootView.findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                } else {
                    //no button of customerinfo
                    rootView.findViewById(R.id.mdi_customerinfo).setVisibility(View.GONE);
                }

                return customerInfo;
            } else {
                customerInfo = "";
                return customerInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return "";
        }
    }
    //--------------done lookup customer detail----------------

    //------------on operator change list their plans----------
    public final void loadPlans(String code) {
        // Rebuilds operatorPlans the same way as lookupCustomerInfo; a row missing a key throws
        // and leaves the fields and button as they were.
        try {

            operatorPlans = new ArrayList<>();
            if (session.getDthOperatorsJson().length() > 1) {

                JSONArray jsonArray = new JSONArray(session.getDthOperatorsJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OperatorInfo operatorPlan = new OperatorInfo();
                    operatorPlan.setOperator(jsonObject.getString("operator"));
                    operatorPlan.setCode(jsonObject.getString("code"));
                    operatorPlan.setCustInfo(jsonObject.getString("custinfo"));
                    operatorPlan.setPlan(jsonObject.getString("plan"));
                    operatorPlans.add(operatorPlan);
                }
            }

            if (operatorPlans != null && operatorPlans.size() > 0) {

                // Matches by code only; without a match both stay empty.
                planValue = "";
                operatorCode = "";
                for (int i = 0; i < operatorPlans.size(); i++) {
                    if (operatorPlans.get(i).getCode().equals(code)) {
                        planValue = operatorPlans.get(i).getPlan();
                        operatorCode = operatorPlans.get(i).getCode();
                    }
                }

                // Example: a row with code "A1" and plan "" gives operatorCode "A1" but an empty
                // planValue, so the button is hidden.
                if (operatorCode.length() > 0 && planValue.length() > 0) {
                    rootView.findViewById(R.id.mdi_dthplan).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.mdi_dthplan).setVisibility(View.GONE);
                }

            } else {
                operatorCode = "";
                planValue = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    //-----------------hide progress dialog-------------------
    public final void dismissProgress() {
        // The isShowing check lets any reply branch call this even when no progress is on screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //--------------------load spinner data-----------------------
    public final void loadOperators() {
        try {
            //load operator data
            if (DataStore.providers != null && DataStore.providers.size() > 0) {

                // A fresh list each call, so repeated loads do not pile up rows.
                operatorItems = new ArrayList<>();
                operatorItems.add(0, new OperatorItem(selectOperatorHint, ""));

                // index always equals operatorItems.size(), so each add(index, ...) appends after
                // the hint row.
                int index = 1;
                for (int i = 0; i < DataStore.providers.size(); i++) {
                    // Only operators with service type "DTH" and enabled exactly "true" are
                    // listed, in the order of DataStore.providers.
                    if (DataStore.providers.get(i).getProviderType().equals("DTH") && DataStore.providers.get(i).getEnabled().equals("true")) {
                        operatorItems.add(index, new OperatorItem(DataStore.providers.get(i).getProviderName(), DataStore.providers.get(i).getProviderCode()));
                        index++;
                    }
                }

                //connect adapter and operator spinner
                SpinnerAdapter operatorAdapter = new SpinnerAdapter(getActivity(), R.id.txt, operatorItems);
                operatorSpinner.setAdapter(operatorAdapter);

            } else {
                // Without providers the list holds only the hint row, and the spinner keeps
                // whatever adapter it had before.
                operatorItems = new ArrayList<>();
                operatorItems.add(0, new OperatorItem(selectOperatorHint, ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
    //-----------------show progress dialog----------------------
    public final void showProgress() {
        // Guarded so a second request while one is pending does not show the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //------------------validate amount edit----------------------
    public final boolean validateAmount() {
        // Only checks that the trimmed text is non-empty; "0" or "abc" passes. An exception
        // returns false.
        boolean stage = false;
        try {
            // Example: "  " trims to length 0, so the error is shown and the field takes focus.
            if (amountEdit.getText().toString().trim().length() < 1) {

                //error condition
                amountLayout.setError(getString(R.string.err_msg_amount));
                focusView(amountEdit);
                stage = false;

            } else {

                // Disabling the error clears any message left by an earlier failed check.
                amountLayout.setErrorEnabled(false);
                stage = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        return stage;
    }

    //--------------------request focus for this view-------------
    public final void focusView(View view) {
        // requestFocus returns false when the view cannot take focus, and then the soft input mode
        // is left as it is.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //-----------------validate dth number-------------------
    public final boolean validateDthNumber() {
        boolean stage = false;
        try {
            // Same rule as validateAmount: any non-blank text passes.
            if (dthNumberEdit.getText().toString().trim().length() < 1) {

                dthNumberLayout.setError(getString(R.string.err_msg_customerid));
                focusView(dthNumberEdit);
                stage = false;
            } else {

                dthNumberLayout.setErrorEnabled(false);
                stage = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        return stage;
    }

    //---------------------validate operator display message-------------
    public final boolean validateOperator() {
        boolean stage = false;
        try {
            // Compares the stored operator name with the hint text; if the check throws, the catch
            // leaves stage false.
            if (selectedOperator.equals("--Select Operator--")) {

                //error validating inputs
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                dialog.show();
                stage = false;

            } else {

                stage = true;

            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        return stage;
    }

    //--------------------on Click Listener---------------------------
    @Override
    public void onClick(View view) {
        try {
            // Dispatches on the clicked view id; the four ids are the ones given this listener in
            // onCreateView.
            switch (view.getId()) {

                case R.id.recharge:

                    try {
                        // The checks short-circuit in this order, so only the first failing one
                        // shows its error. Example: with both fields empty, only the number error
                        // appears and the number field takes focus.
                        if (validateDthNumber() && validateAmount() && validateOperator()) {

                            //create dialog
                            MessageDialog dialog = new MessageDialog(getActivity(), 0);
                            dialog.setTitleText(selectedOperator);
                            // Shows the trimmed number and amount, for example "123456 = 250".
                            dialog.setContentText(dthNumberEdit.getText().toString().trim() + " = " + amountEdit.getText().toString().trim());
                            dialog.setCancelText(getActivity().getString(R.string.cancel));
                            dialog.setConfirmText(getActivity().getString(R.string.confirm));
                            dialog.showCancelButton(true);

                            //cancel button
                            dialog.setCancelClickListener(new DismissClickListener(this));

                            //confirm button
                            dialog.setConfirmClickListener(new RechargeConfirmListener(this));

                            //show dialog
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Clears the inputs and resets the spinner; the details card and the two buttons
                // keep their state.
                case R.id.cancel:

                    //reset edit texts
                    dthNumberEdit.setText("");
                    amountEdit.setText("");

                    loadOperators();

                    break;

                case R.id.mdi_customerinfo:

                    try {
                        // The request goes only if the number is valid; customerInfo, set earlier
                        // by lookupCustomerInfo, is sent as the operator code.
                        if (validateDthNumber()) {
                            requestCustomerInfo(customerInfo, dthNumberEdit.getText().toString().trim());
                        }

                        //hide keyboard
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);

                        //change input mode
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.log(TAG + "  mdi_clipboard_account");
                        ErrorLogger.logException(e);
                    }
                    break;

                case R.id.mdi_dthplan:
                    try {
                        // The plan screen opens only with a valid number and gets operatorCode and
                        // planValue as loadPlans left them.
                        if (validateDthNumber()) {
                            Intent i = new Intent(getActivity(), PlanActivity.class);
                            i.putExtra(AppConstants.keyTypeMplan, AppConstants.dthType);
                            i.putExtra(AppConstants.keyOpCode, operatorCode);
                            i.putExtra(AppConstants.keyOpName, planValue);
                            i.putExtra(AppConstants.keyInputNumber, dthNumberEdit.getText().toString().trim());
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }

                        //hide keyboard
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);

                        //change input mode
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.log(TAG + "  mdi_clipboard_account");
                        ErrorLogger.logException(e);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft keyboard is hidden before super.onCreate, at the first point the fragment's
        // host window is reached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        //set recharge listener
        this.rechargeListener = this;

        //set customer info listener
        this.customerInfoListener = this;

        //register amount callback
        listener = this;
        // A static slot, so a later instance that runs onCreate replaces this one; code holding it
        // can push an amount into the three-argument onResult.
        AppConstants.defaultOperatorInfo = listener;

        //get reference of session manager
        session = new SessionManager(getActivity());

        planStore = new OperatorLookup(getActivity());

        //initialize progress dialog object
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so only dismissProgress closes it once a reply arrives.
        progressDialog.setCancelable(false);
    }

    /**
     * Requests customer details for the given id; the reply comes back in onResult.
     */
    public final void requestCustomerInfo(String opcode, String consumerId) {
        try {
            // Offline, only a dialog is shown and no request is made.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {

                //display progress dialog
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();

                //send customer info request
                Map<String, String> customerInfoParams = new HashMap<>();
                // Uses the session token and user name under their own keys, not the API token
                // used by sendRecharge.
                customerInfoParams.put(AppConstants.keyApiTokenAdis, session.getToken());
                customerInfoParams.put(AppConstants.keyUserName, session.getUsername());
                customerInfoParams.put(AppConstants.keyOpCodeAdis, opcode);
                customerInfoParams.put(AppConstants.keyNumberAdis, consumerId);

                TextRequestManager apiClient = TextRequestManager.getInstance(getActivity());
                // The reply goes to customerInfoListener, which is this fragment, and is handled
                // by the two-argument onResult.
                apiClient.request(customerInfoListener, AppConstants.adisDthInfoUrl, customerInfoParams);

            } else {

                //display no connectivity error message
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG + "  oRC");
            ErrorLogger.logException(e);
        }
    }

    /**
     * Receives an amount pushed through AppConstants.defaultOperatorInfo; the two message
     * arguments are not used.
     */
    @Override
    public void onResult(String amount, String message1, String message2) {
        try {
            // A null or empty amount leaves the field unchanged. Example: "299" fills the field
            // and puts the cursor at position 3.
            if (amount != null && amount.length() > 0) {
                amountEdit.setText(amount);
                amountEdit.setSelection(amountEdit.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
