/*
 * Lets the user pay a gas bill by entering an account number and an amount and picking an operator
 * from a spinner. The spinner lists a placeholder row followed by the enabled providers of type
 * "Gas" from DataStore. The recharge button validates the three inputs and opens a confirmation
 * dialog, and confirming sends the request through RechargeApiClient with this fragment as the
 * callback. onRechargeResult closes the progress dialog, shows the outcome, updates the stored
 * balance and resets the form. onCreate has to run before onCreateView, because the session,
 * lookup helper and progress dialog it creates are used while the view is built.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for gas recharge
 */
public class GasRechargeFragment extends BaseFragment implements View.OnClickListener, RechargeResultListener {
    /**
     * Written to ErrorLogger ahead of each caught exception.
     */
    private static final String TAG = GasRechargeFragment.class.getSimpleName();
    /**
     * Name of the operator picked in the spinner; selectOperator sets it, and validateOperator
     * compares it with the placeholder label.
     */
    private String selectedOperator;

    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout accountLayout, amountLayout;
    private EditText accountInput, amountInput;
    private Spinner operatorSpinner;
    private ArrayList<OperatorItem> operators;

    private TextView marqueeText;

    private OperatorLookup dbHelper;
    /**
     * Code for the picked operator, looked up by name in selectOperator and sent with the request
     * in confirmRecharge.
     */
    private String operatorCode;
    /**
     * Set to this fragment in onCreate, so the API client reports back through onRechargeResult.
     */
    private RechargeResultListener callback;
    private ProgressDialog progressDialog;
    private SessionManager session;
    /**
     * Label of the first spinner row, which carries an empty code; validateOperator refuses to
     * continue while this row is selected.
     */
    private String defaultOperatorLabel = "--Select Operator--";
    private View rootView;

    /**
     * Passed to findOperatorCode so the lookup searches gas operators only.
     */
    private String serviceType = "Gas";

    public GasRechargeFragment() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the form opens; focusAndShowKeyboard switches it on only
        // when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_gas, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorgas);
        accountLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_gasnumber);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_amountgas);
        accountInput = (EditText) rootView.findViewById(R.id.input_gasnumber);
        amountInput = (EditText) rootView.findViewById(R.id.input_amountgas);
        operatorSpinner = (Spinner) rootView.findViewById(R.id.operator);
        // The spinner is filled before its listener is attached.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new OperatorSelectedListener(this));
        marqueeText = (TextView) rootView.findViewById(R.id.marqueetext);
        // Needs session, so it relies on onCreate having run first; setSelected(true) lets a
        // marquee TextView scroll.
        marqueeText.setText(Html.fromHtml(session.buildAppNoticeHtml()));
        marqueeText.setSelected(true);
        /*Recharge Button*/
        View recharge = rootView.findViewById(R.id.recharge);
        View cancel = rootView.findViewById(R.id.cancel);
        recharge.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields below are created here, before the view that uses them.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        callback = this;
        session = new SessionManager(getActivity());
        dbHelper = new OperatorLookup(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be dismissed by the user, so it stays up until dismissProgress runs
        // when a result arrives.
        progressDialog.setCancelable(false);
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadOperators() {
        try {
            // counter always equals the current list size, so add(counter, …) appends after the
            // placeholder. Providers [enabled Gas, Water, disabled Gas, enabled Gas] give a list
            // of three rows: the placeholder and the two enabled gas operators.
            if (DataStore.providers != null && DataStore.providers.size() > 0) {
                int counter = 1;
                operators = new ArrayList<>();
                operators.add(0, new OperatorItem(defaultOperatorLabel, ""));
                for (int i = 0; i < DataStore.providers.size(); i++) {
                    if (DataStore.providers.get(i).getProviderType().equals("Gas"))
                    {
                        // Enabled is compared as the text "true", not as a boolean.
                        if (DataStore.providers.get(i).getEnabled().equals("true"))
                        {
                            operators.add(counter, new OperatorItem(DataStore.providers.get(i).getProviderName(), DataStore.providers.get(i).getProviderCode()));
                            counter++;
                        }

                    }

                }
                // The adapter is set only here; with no providers the list holds just the
                // placeholder and the spinner keeps whatever adapter it already had.
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, operators);
                operatorSpinner.setAdapter(adapter);
            } else {
                operators = new ArrayList<>();
                operators.add(0, new OperatorItem(defaultOperatorLabel, ""));
            }
        } catch (Exception ex) {
            // Any failure while building the list is logged and the screen stays usable.
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    @Override
    public void onRechargeResult(String result, String message, RechargeResponse response) {
        try {
            dismissProgress();
            // "RECHARGE" with a response is a server reply; any other result, or a missing
            // response, goes to the error branch.
            if (result.equals("RECHARGE") && response != null) {
                MessageDialog messageDialog;
                // SUCCESS and PENDING show dialog type 2 and FAILED shows type 1, and all three
                // store the returned balance. An unrecognised status shows type 1 and leaves the
                // balance as it was.
                if (response.getStatus().equals("SUCCESS")) {
                    session.setUserBalance(response.getBalance());
                    messageDialog = new MessageDialog(getActivity(), 2);
                    // The title comes from the response's error code, mapped to text by
                    // ErrorMessages, and the body is the server's remark.
                    messageDialog.setTitleText(ErrorMessages.getMessage(getActivity(), response.getEc()));
                    messageDialog.setContentText(response.getRemark());
                } else if (response.getStatus().equals("PENDING")) {
                    session.setUserBalance(response.getBalance());
                    messageDialog = new MessageDialog(getActivity(), 2);
                    messageDialog.setTitleText(ErrorMessages.getMessage(getActivity(), response.getEc()));
                    messageDialog.setContentText(response.getRemark());
                } else if (response.getStatus().equals("FAILED")) {
                    session.setUserBalance(response.getBalance());
                    messageDialog = new MessageDialog(getActivity(), 1);
                    messageDialog.setTitleText(ErrorMessages.getMessage(getActivity(), response.getEc()));
                    messageDialog.setContentText(response.getRemark());
                } else {
                    messageDialog = new MessageDialog(getActivity(), 1);
                    messageDialog.setTitleText(ErrorMessages.getMessage(getActivity(), response.getEc()));
                    messageDialog.setContentText(response.getRemark());
                }
                messageDialog.show();
                // After any server reply the inputs are cleared and the spinner is rebuilt, which
                // puts it back on the placeholder row.
                accountInput.setText("");
                amountInput.setText("");
                loadOperators();
            } else {
                MessageDialog messageDialog;
                // "ERROR" shows the message passed in; any other result shows the generic server
                // text.
                if (result.equals("ERROR")) {
                    messageDialog = new MessageDialog(getActivity(), 3);
                    messageDialog.setTitleText(getString(R.string.oops));
                    messageDialog.setContentText(message);
                } else {
                    messageDialog = new MessageDialog(getActivity(), 3);
                    messageDialog.setTitleText(getString(R.string.oops));
                    messageDialog.setContentText(getString(R.string.server));
                }
                messageDialog.show();
            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }



    /**
     * Focuses the field, and only if focus is taken switches the window to show the keyboard.
     */
    private void focusAndShowKeyboard(View view) {
        /*
        * This is to put focus on the EditText and then
        * to pop up the soft keyboard.
        * */
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Rejects an empty or whitespace-only amount; any other text passes, since format and range
     * are not checked here.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amount));
                focusAndShowKeyboard(amountInput);
                return false;
            }
            // Clears an error left by an earlier failed attempt.
            amountLayout.setErrorEnabled(false);
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
            return false;
        }

    }

    private boolean validateAccount() {
        try {
            if (accountInput.getText().toString().trim().length() < 1) {
                accountLayout.setError(getString(R.string.err_msg_account_number));
                focusAndShowKeyboard(accountInput);
                return false;
            }
            accountLayout.setErrorEnabled(false);
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
            return false;
        }

    }

    private boolean validateOperator() {
        try {
            // A placeholder selection shows a dialog instead of a field error; any exception is
            // logged and counts as a failure.
            if (selectedOperator.equals(defaultOperatorLabel)) {
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                messageDialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                messageDialog.show();
                return false;
            }
            return true;
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
            return false;
        }

    }


    /**
     * field1 and field2 are sent under their own keys; confirmRecharge passes empty strings for
     * both.
     */
    private void submitRecharge(String account, String amount, String operatorCode, String field1, String field2) {
        try {
            // Without a network, only a dialog is shown and no request or progress dialog is
            // started.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put(AppConstants.keyMn, account);
                params.put(AppConstants.keyOperator, operatorCode);
                params.put(AppConstants.keyAmountShort, amount);
                params.put(AppConstants.keyField1, field1);
                params.put(AppConstants.keyField2, field2);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);

                // The call returns at once; the reply comes later through onRechargeResult, which
                // closes the progress dialog.
                RechargeApiClient.getInstance(getActivity()).sendRequest(callback, AppConstants.rechargeUrl, params);
            } else {
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // The checks run in order and stop at the first failure, so only one
                        // problem is reported at a time and the operator dialog appears only once
                        // both fields are filled.
                        if (validateAccount() && validateAmount() && validateOperator()) {
                            MessageDialog messageDialog = new MessageDialog(getActivity(), 0);
                            messageDialog.setTitleText(selectedOperator);
                            // Summary such as "12345 = 500", made from the trimmed account and
                            // amount.
                            messageDialog.setContentText(accountInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim());
                            messageDialog.setCancelText(getActivity().getString(R.string.cancel));
                            messageDialog.setConfirmText(getActivity().getString(R.string.confirm));
                            messageDialog.setCancelable(true);
                            // Cancel closes the dialog; confirm sends the payment.
                            messageDialog.setCancelClickListener(new DismissClickListener(GasRechargeFragment.this));
                            messageDialog.setConfirmClickListener(new RechargeConfirmListener(GasRechargeFragment.this));
                            messageDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Clears both inputs and rebuilds the operator list, which resets the spinner to
                // the placeholder.
                case R.id.cancel:
                    accountInput.setText("");
                    amountInput.setText("");
                    loadOperators();
                    break;
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    /** Spinner pick (OperatorSelectedListener): the operator's name and its Gas code. */
    void selectOperator(int position) {
        // position indexes operators, where position 0 is the placeholder row.
        selectedOperator = operators.get(position).getName();
        // The code is found by name and service type through OperatorLookup, not taken from the
        // OperatorItem in the list.
        operatorCode = OperatorLookup.findOperatorCode(getActivity(), selectedOperator, serviceType);
    }

    /** Confirmed summary (RechargeConfirmListener): sends the payment. */
    void confirmRecharge() {
        // Reads the fields at confirm time, so the values sent are those on screen when the user
        // confirms.
        submitRecharge(accountInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", "");
    }
}
