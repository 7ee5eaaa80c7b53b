/*
 * Lets the user recharge a data card. It lists enabled "Data Card" providers from
 * DataStore.providers in a spinner, validates the card number, the amount and the chosen operator,
 * asks for confirmation, then shows the outcome of the request. onCreate must run first: it
 * creates the session, the OperatorLookup and a non-cancellable progress dialog, and makes the
 * fragment its own RechargeResultListener. DataCardOperatorListener, DismissClickListener and
 * RechargeConfirmListener receive this fragment and reach its state through the protected
 * accessors and relaySendRecharge. Within this class, operatorName and operatorCode are assigned
 * only through their setters.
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

public class DataCardRechargeFragment extends BaseFragment implements View.OnClickListener, RechargeResultListener {

    public static final String TAG = "DataCardRechargeFragment";
    public View rootView;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout amountLayout, cardNumberLayout;
    public EditText amountInput, cardNumberInput;
    public TextView marqueeText;
    public Spinner operatorSpinner;

    public SessionManager session;
    public OperatorLookup rechargeHelper;

    /**
     * Both fields stay null until the operator listener reports a selection through the setters;
     * validateOperator reads operatorName.
     */
    public String operatorCode, operatorName;
    /**
     * Holds the same text that loadOperators compares provider types against; it is exposed
     * through getDataCardType.
     */
    public String dataCardType = "Data Card";
    /**
     * Label of the placeholder row at index 0, which has an empty code; validateOperator compares
     * operatorName with the same literal text.
     */
    public String defaultOperatorLabel = "--Select Operator--";


    /**
     * Rebuilt on every loadOperators call with the placeholder always at index 0, so spinner
     * positions map one to one onto this list.
     */
    public ArrayList<OperatorItem> operatorList;

    public RechargeResultListener resultListener;
    public ProgressDialog progressDialog;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the view is built, undoing any ALWAYS_VISIBLE mode left
        // by requestFocusWithKeyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_datacard, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatordata);
        cardNumberLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_datacardnumber);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_amountdata);
        cardNumberInput = (EditText) rootView.findViewById(R.id.input_datacardnumber);
        amountInput = (EditText) rootView.findViewById(R.id.input_amountdata);
        operatorSpinner = (Spinner) rootView.findViewById(R.id.operator);
        // Needs operatorSpinner to be assigned first, because loadOperators sets its adapter.
        loadOperators();

        operatorSpinner.setOnItemSelectedListener(new DataCardOperatorListener(this));

        marqueeText = (TextView) rootView.findViewById(R.id.marqueetext);

        // The notice text is built as HTML by the session; a marquee TextView only scrolls while
        // it is selected, hence setSelected(true).
        marqueeText.setText(Html.fromHtml(session.buildAppNoticeHtml()));
        marqueeText.setSelected(true);
        rootView.findViewById(R.id.recharge).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The isShowing checks make repeated calls harmless. The dialog is created in onCreate, so
     * these methods rely on that having run.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps its arguments onto request keys: mobile to keyMn, code to keyOperator, amount to
     * keyAmountShort, plus field1, field2, the API token and the JSON format. When offline, the
     * progress dialog is not shown and onRechargeResult is not called.
     */
    public final void sendRecharge(String mobile, String amount, String code, String field1, String field2) {
        try {
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConstants.waitMessage);
                // The dialog cannot be cancelled, so only onRechargeResult() closes it.
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put(AppConstants.keyMn, mobile);
                params.put(AppConstants.keyOperator, code);
                params.put(AppConstants.keyAmountShort, amount);
                params.put(AppConstants.keyField1, field1);
                params.put(AppConstants.keyField2, field2);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                RechargeApiClient.getInstance(getActivity()).sendRequest(resultListener, AppConstants.rechargeUrl, params);
            } else {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(getString(R.string.network_conn));
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The soft input mode changes only if focus actually moved. The ALWAYS_VISIBLE mode then stays
     * on the window until onCreate or onCreateView sets it back to hidden.
     */
    public final void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Assigned before any request can be sent, because sendRecharge passes this field as the
        // reply target.
        resultListener = this;
        session = new SessionManager(getActivity());
        rechargeHelper = new OperatorLookup(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }


    /**
     * Example: providers A (Data Card, "true"), B (another type), C (Data Card, "false") and D
     * (Data Card, "true") give the list [placeholder, A, D]. index always equals the list size, so
     * each add appends; enabled must be exactly the string "true".
     */
    public final void loadOperators() {
        try {
            if (DataStore.providers != null && DataStore.providers.size() > 0) {
                operatorList = new ArrayList<>();
                operatorList.add(0, new OperatorItem(defaultOperatorLabel, ""));
                int index = 1;
                for (int j = 0; j < DataStore.providers.size(); j++) {
                    if (DataStore.providers.get(j).getProviderType().equals("Data Card")) {
                        if (DataStore.providers.get(j).getEnabled().equals("true")) {
                            operatorList.add(index, new OperatorItem(DataStore.providers.get(j).getProviderName(), DataStore.providers.get(j).getProviderCode()));
                            index++;
                        }
                    }
                }
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, operatorList);
                operatorSpinner.setAdapter(adapter);
            } else {
                // When there are no providers, only the list is reset to the placeholder and the
                // spinner's adapter is not touched.
                operatorList = new ArrayList<>();
                operatorList.add(0, new OperatorItem(defaultOperatorLabel, ""));
            }
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Counts the characters of the trimmed text, not only digits. Empty text gets one message and
     * 1 to 9 characters get another; for example "12345" fails and "9876543210" passes. Each
     * failure focuses the field and shows the keyboard.
     */
    public final boolean validateNumber() {
        try {
            if (cardNumberInput.getText().toString().trim().isEmpty() || cardNumberInput.getText().toString().trim().length() < 1) {
                cardNumberLayout.setError(getString(R.string.err_msg_number));
                requestFocusWithKeyboard(cardNumberInput);
                return false;
            } else if (cardNumberInput.getText().toString().trim().length() <= 9) {
                cardNumberLayout.setError(getString(R.string.err_v_msg_number));
                requestFocusWithKeyboard(cardNumberInput);
                return false;
            } else {
                cardNumberLayout.setErrorEnabled(false);
            }
            return true;
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks only that the trimmed amount is not empty, so a value such as "0" passes here.
     */
    public final boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().isEmpty() || amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amount));
                requestFocusWithKeyboard(amountInput);
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
            }
            return true;
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }


    public final boolean validateOperator() {
        try {
            // Compares with the literal placeholder text. If no selection has been reported yet,
            // operatorName is null, equals throws, and the catch returns false without showing a
            // dialog.
            if (operatorName.equals("--Select Operator--")) {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                sweetAlertDialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                sweetAlertDialog.show();
                return false;
            }
            return true;
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
try {
    switch (v.getId()) {
        // Clears both inputs and rebuilds the operator list; when providers exist, the new adapter
        // puts the spinner back on the placeholder row.
        case R.id.cancel:
            cardNumberInput.setText("");
            amountInput.setText("");
            loadOperators();
            break;

        case R.id.recharge:
            try {
                // The && chain stops at the first failure, so only one error is raised at a time,
                // in the order number, amount, operator.
                if (validateNumber() && validateAmount() && validateOperator()) {
                    MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 0);
                    sweetAlertDialog.setTitleText(operatorName);
                    // The confirmation shows the trimmed number and amount as "number = amount"
                    // under the operator name.
                    sweetAlertDialog.setContentText(cardNumberInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim());
                    sweetAlertDialog.setCancelText(getActivity().getString(R.string.cancel));
                    sweetAlertDialog.setConfirmText(getActivity().getString(R.string.confirm));
                    sweetAlertDialog.showCancelButton(true);
                    // Nothing is sent here; this only opens the confirmation dialog, whose two
                    // buttons are handled by listeners that receive this fragment.
                    sweetAlertDialog.setCancelClickListener(new DismissClickListener(this));
                    sweetAlertDialog.setConfirmClickListener(new RechargeConfirmListener(this));
                    sweetAlertDialog.show();
                }

            } catch (Exception e) {e.printStackTrace();
            }
            break;
    }
}catch (Exception e){
    ErrorLogger.log(TAG);
    ErrorLogger.logException(e);
    e.printStackTrace();
}
    }

    @Override
    public void onRechargeResult(String saveStatus, String message, RechargeResponse objRecharge) {
        try {
            // The progress dialog is closed first so it goes away for every outcome, even if
            // building the result dialog later throws.
            dismissProgress();
            // Only a "RECHARGE" reply with a response object counts as a server result. SUCCESS,
            // PENDING and FAILED update the stored balance and any other status does not. All
            // titles except PENDING come from ErrorMessages using the ec code.
            if (saveStatus.equals("RECHARGE") && objRecharge != null) {
                MessageDialog sweetAlertDialog;
                if (objRecharge.getStatus().equals("SUCCESS")) {
                    session.setUserBalance(objRecharge.getBalance());

                    sweetAlertDialog = new MessageDialog(getActivity(), 2);
                    sweetAlertDialog.setTitleText(ErrorMessages.getMessage(getActivity(), objRecharge.getEc()));
                    sweetAlertDialog.setContentText(objRecharge.getRemark());
                } else if (objRecharge.getStatus().equals("PENDING")) {
                    session.setUserBalance(objRecharge.getBalance());

                    sweetAlertDialog = new MessageDialog(getActivity(), 2);
                    sweetAlertDialog.setTitleText(getString(R.string.pending));
                    sweetAlertDialog.setContentText(objRecharge.getRemark());
                } else if (objRecharge.getStatus().equals("FAILED")) {
                    session.setUserBalance(objRecharge.getBalance());

                    sweetAlertDialog = new MessageDialog(getActivity(), 1);
                    sweetAlertDialog.setTitleText(ErrorMessages.getMessage(getActivity(), objRecharge.getEc()));
                    sweetAlertDialog.setContentText(objRecharge.getRemark());
                } else {
                    sweetAlertDialog = new MessageDialog(getActivity(), 1);
                    sweetAlertDialog.setTitleText(ErrorMessages.getMessage(getActivity(), objRecharge.getEc()));
                    sweetAlertDialog.setContentText(objRecharge.getRemark());
                }
                sweetAlertDialog.show();

                // The form is cleared only after a "RECHARGE" reply; after an error the entered
                // values stay for another attempt.
                cardNumberInput.setText("");
                amountInput.setText("");
                loadOperators();
            } else {
                // "ERROR" shows the listener's message, while any other type ignores message and
                // shows the generic server string.
                if (saveStatus.equals("ERROR")) {
                    MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                    sweetAlertDialog.setTitleText(getString(R.string.oops));
                    sweetAlertDialog.setContentText(message);
                    sweetAlertDialog.show();
                    return;
                }
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(getString(R.string.server));
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Forwards its arguments unchanged to sendRecharge.
     */
    protected void relaySendRecharge(String mobile, String amount, String code, String field1, String field2) {
        sendRecharge(mobile, amount, code, field1, field2);
    }
    protected String getOperatorName() {
        return operatorName;
    }
    protected void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
    protected String getOperatorCode() {
        return operatorCode;
    }
    protected void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
    /**
     * Returns the field itself, not a copy; loadOperators replaces it with a new list on each
     * call.
     */
    protected ArrayList<OperatorItem> getOperatorList() {
        return operatorList;
    }
    protected String getDataCardType() {
        return dataCardType;
    }
    protected OperatorLookup getRechargeHelper() {
        return rechargeHelper;
    }
    protected EditText getCardNumberInput() {
        return cardNumberInput;
    }
    protected EditText getAmountInput() {
        return amountInput;
    }
}
