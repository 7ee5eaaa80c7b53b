/*
 * Screen for paying a postpaid bill: it collects a number, an account field and an amount, and
 * picks the operator from a spinner filled from DataStore.providers. onCreate must run first,
 * since it sets up the session, the progress dialog and the two callbacks that point back at this
 * fragment. Typing the fourth character of the number asks the server for the operator, and
 * onResult moves that operator to the top of the spinner. A recharge click validates the input and
 * asks for confirmation; the server's answer arrives in onRechargeResult, which shows the outcome
 * and resets the form.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import java.util.Locale;
import java.util.Map;

public class PostpaidRechargeFragment extends BaseFragment implements View.OnClickListener, ResponseListener, RechargeResultListener {
    public static final String TAG = "PostpaidRechargeFragment";
    /**
     * Read only through getRechargeType; the provider filters in this class test the literal
     * "Postpaid" instead of this field.
     */
    public String rechargeType = "Postpaid";
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout postpaidLayout, amountLayout, acLayout;
    public EditText numberInput, amountInput, acInput;
    public Spinner operatorSpinner;
    /**
     * Provider code sent as the operator parameter; set from the lookup reply in onResult or from
     * outside through setOperatorCode, and null before either happens.
     */
    public String operatorCode;
    /**
     * Text of the first spinner entry; validateOperator compares against the same literal, so both
     * must change together.
     */
    public String defaultOperatorLabel = "--Select Operator--";
    /**
     * Operator name shown in the confirmation dialog. Null until onResult or setSelectedOperator
     * sets it; in that state validateOperator throws inside its try, shows no dialog and returns
     * false.
     */
    public String selectedOperator;
    /**
     * Spinner data: after loadOperators index 0 is the placeholder, and after a matching lookup
     * reply index 0 holds the detected operator.
     */
    public ArrayList<OperatorItem> operatorList;
    public SessionManager session;
    public OperatorLookup paymentHelper;
    public TextView marqueeText;
    public ProgressDialog progressDialog;
    public View rootView;
    /**
     * Both callbacks are this fragment, assigned in onCreate; they are handed to the request
     * senders as the listeners for lookup and recharge results.
     */
    public ResponseListener callback;
    public RechargeResultListener transactionCallback;

    public PostpaidRechargeFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        rootView = inflater.inflate(R.layout.fragment_postpaid, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorpost);
        postpaidLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_postpaidnumber);
        acLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_ac_number);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_amountpost);

        numberInput = (EditText) rootView.findViewById(R.id.input_postpaidnumber);
        acInput = (EditText) rootView.findViewById(R.id.input_ac_number);
        amountInput = (EditText) rootView.findViewById(R.id.input_amountpost);
        operatorSpinner = (Spinner) rootView.findViewById(R.id.operator);

        // Must come after the spinner is found, because loadOperators sets its adapter when
        // providers are loaded.
        loadOperators();


        operatorSpinner.setOnItemSelectedListener(new PostpaidOperatorListener(PostpaidRechargeFragment.this));

        marqueeText = (TextView) rootView.findViewById(R.id.marqueetext);
        // Relies on session having been created in onCreate, which runs before this method.
        marqueeText.setText(Html.fromHtml(session.buildAppNoticeHtml()));

        // A TextView only scrolls its marquee while it is selected.
        marqueeText.setSelected(true);

        View recharge = rootView.findViewById(R.id.recharge);
        View cancel = rootView.findViewById(R.id.cancel);

        recharge.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Drives the operator lookup as the number is typed.
        numberInput.addTextChangedListener(new NumberTextWatcher(numberInput));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles only the OPCODE reply, whose message is a provider code. The first enabled Postpaid
     * provider with that code is moved to the top: for [placeholder, A, B, C] and B's code, the
     * placeholder is removed, then B, then B is inserted at 0, giving [B, A, C], and operatorCode
     * and selectedOperator take B's values. With no match the list keeps its contents but a new
     * adapter is still set.
     */
    @Override
    public void onResult(String result_code, String message) {
        try {
            // getActivity is null once the fragment is detached, so a reply arriving then is
            // ignored.
            if (result_code.equals("OPCODE") && getActivity() != null) {
                if (DataStore.providers != null && DataStore.providers.size() > 0 && operatorList != null && operatorList.size() > 0) {
                    for (int j = 0; j < DataStore.providers.size(); j++) {
                        if (DataStore.providers.get(j).getProviderCode().equals(message) && DataStore.providers.get(j).getProviderType().equals("Postpaid") && DataStore.providers.get(j).getEnabled().equals("true")) {
                            operatorList.remove(0);
                            for (int k=0;k<operatorList.size();k++) {
                                if(operatorList.get(k).getName().equals(DataStore.providers.get(j).getProviderName())) {
                                    operatorList.remove(k);
                                }
                            }
                            operatorList.add(0, new OperatorItem(DataStore.providers.get(j).getProviderName(), DataStore.providers.get(j).getIconUrl()));
                            operatorCode = DataStore.providers.get(j).getProviderCode();
                            selectedOperator = DataStore.providers.get(j).getProviderName();
                            break;
                        }
                    }
                    SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, operatorList);
                    operatorSpinner.setAdapter(adapter);

                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts the payment with the token, number, operator code, amount, field1 and the account text
     * as the second field. transactionCallback, which is this fragment, is given as the listener,
     * and onRechargeResult closes the progress dialog opened here.
     */
    public final void sendRechargeRequest(String number, String amount, String operatorCode, String field1, String ac) {


        try {
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {

                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put(AppConstants.keyMn, number);
                params.put(AppConstants.keyOperator, operatorCode);
                params.put(AppConstants.keyAmountShort, amount);
                params.put(AppConstants.keyField1, field1);
                params.put(AppConstants.keyField2, ac);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);


                RechargeApiClient.getInstance(getActivity()).sendRequest(transactionCallback, AppConstants.rechargeUrl, params);
            } else {
                // Without a network nothing is sent and no progress dialog is opened; only the
                // connection message is shown.
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

    }


    @Override
    public void onRechargeResult(String result_code, String error_message, RechargeResponse rechargeResponse) {
        try {
            dismissProgress();
            MessageDialog dialog;

            if (result_code.equals("RECHARGE") && rechargeResponse != null) {
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    session.setUserBalance(rechargeResponse.getBalance());
                    dialog = new MessageDialog(getActivity(), 2);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    dialog.setContentText(rechargeResponse.getRemark());
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    session.setUserBalance(rechargeResponse.getBalance());
                    dialog = new MessageDialog(getActivity(), 2);
                    dialog.setTitleText(getString(R.string.pending));
                    dialog.setContentText(rechargeResponse.getRemark());
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    session.setUserBalance(rechargeResponse.getBalance());
                    dialog = new MessageDialog(getActivity(), 1);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    dialog.setContentText(rechargeResponse.getRemark());
                } else {
                    dialog = new MessageDialog(getActivity(), 1);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    dialog.setContentText(rechargeResponse.getRemark());
                }
                dialog.show();
                numberInput.setText("");
                acInput.setText("");

                amountInput.setText("");
                loadOperators();
            } else if (result_code.equals("ERROR")) {
                dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(error_message);
                dialog.show();
            } else {
                dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard only when the view actually took focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends just the token, the typed digits and the format; without a network no lookup is sent
     * and the connection message is shown.
     */
    public final void requestOperatorLookup(String number) {

        try {
            // The reply comes back through onResult with the OPCODE result code.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put(AppConstants.keyMn, number);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);

                LookupRequester.getInstance(getActivity()).sendRequest(callback, AppConstants.getOperatorUrl, params);
            } else {

                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {

            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Hides the keyboard here too, before super.onCreate, using the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        callback = this;
        transactionCallback = this;
        session = new SessionManager(getActivity());
        paymentHelper = new OperatorLookup(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot close it while a payment is in flight; only
        // dismissProgress closes it.
        progressDialog.setCancelable(false);
    }


    /**
     * Checks isShowing first, so it can run whether or not showProgress did.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the spinner list as the placeholder followed by each enabled Postpaid provider in
     * DataStore order: providers [A Postpaid true, B Prepaid true, C Postpaid false, D Postpaid
     * true] give [placeholder, A, D]. When no providers are loaded the list holds only the
     * placeholder and the spinner keeps its current adapter.
     */
    public final void loadOperators() {
        try {
            if (DataStore.providers != null && DataStore.providers.size() > 0) {
                operatorList = new ArrayList<OperatorItem>();
                operatorList.add(0, new OperatorItem(defaultOperatorLabel, ""));
                // j always equals the list size, so add(j, item) appends in provider order.
                int j = 1;
                for (int i = 0; i < DataStore.providers.size(); i++) {
                    if (DataStore.providers.get(i).getProviderType().equals("Postpaid") && DataStore.providers.get(i).getEnabled().equals("true")) {
                        operatorList.add(j, new OperatorItem(DataStore.providers.get(i).getProviderName(), DataStore.providers.get(i).getIconUrl()));
                        j++;
                    }
                }
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, operatorList);
                operatorSpinner.setAdapter(adapter);
            } else {
                operatorList = new ArrayList<OperatorItem>();
                operatorList.add(0, new OperatorItem(defaultOperatorLabel, ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }


    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Accepts any amount whose trimmed text is non-empty, so "0" or "abc" pass and "  " fails; on
     * failure the layout shows the error and the field takes focus.
     */
    public final boolean validateAmount() {
        boolean isValidate = false;
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amount));
                focusView(amountInput);
            } else {
                amountLayout.setErrorEnabled(false);
                isValidate = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

        return isValidate;

    }

    /**
     * Same rule as validateAmount, applied to the number field: only text that is blank after
     * trimming fails.
     */
    public final boolean validateNumber() {
        boolean isValidate = false;

        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                postpaidLayout.setError(getString(R.string.err_msg_number));
                focusView(numberInput);
            } else {
                postpaidLayout.setErrorEnabled(false);
                isValidate = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

        return isValidate;
    }

    /**
     * Rejects only when selectedOperator equals the placeholder text; loadOperators does not reset
     * it, so it keeps whatever value was last set.
     */
    public final boolean validateOperator() {
        boolean isValidate = false;
        try {
            if (selectedOperator.equals("--Select Operator--")) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                dialog.show();
            } else {
                isValidate = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

        return isValidate;

    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static pass-throughs that take the fragment explicitly and read, set or call into its state.
     */
    public static OperatorLookup getPaymentHelper(PostpaidRechargeFragment fragment) {
        return fragment.paymentHelper;
    }

    public static EditText getNumberInput(PostpaidRechargeFragment fragment) {
        return fragment.numberInput;
    }

    public static EditText getAmountInput(PostpaidRechargeFragment fragment) {
        return fragment.amountInput;
    }

    public static EditText getAcInput(PostpaidRechargeFragment fragment) {
        return fragment.acInput;
    }

    public static ArrayList<OperatorItem> getOperatorList(PostpaidRechargeFragment fragment) {
        return fragment.operatorList;
    }

    public static String getOperatorCode(PostpaidRechargeFragment fragment) {
        return fragment.operatorCode;
    }

    /**
     * Like setSelectedOperator, returns the value it assigns.
     */
    public static String setOperatorCode(PostpaidRechargeFragment fragment, String operatorCode) {
        return fragment.operatorCode = operatorCode;
    }

    public static String getSelectedOperator(PostpaidRechargeFragment fragment) {
        return fragment.selectedOperator;
    }

    public static String setSelectedOperator(PostpaidRechargeFragment fragment, String selectedOperator) {
        return fragment.selectedOperator = selectedOperator;
    }

    public static void submitRecharge(PostpaidRechargeFragment fragment, String number, String amount, String operatorCode, String field1, String ac) {
        fragment.sendRechargeRequest(number, amount, operatorCode, field1, ac);
    }

    public static String getRechargeType(PostpaidRechargeFragment fragment) {
        return fragment.rechargeType;
    }

    public static void lookupOperator(PostpaidRechargeFragment fragment, String number) {
        fragment.requestOperatorLookup(number);
    }

    public static void reloadOperators(PostpaidRechargeFragment fragment) {
        fragment.loadOperators();
    }


    /**
     * Recharge opens a confirmation dialog only after all checks pass; cancel empties the number
     * and amount fields, leaves the account field as is, and rebuilds the operator list.
     */
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // && stops at the first failing check, so only one problem is reported per
                        // click, number before amount before operator.
                        if (validateNumber() && validateAmount() && validateOperator()) {

                            final MessageDialog dialog1 = new MessageDialog(getActivity(), 0);
                            dialog1.setTitleText(selectedOperator);
                            // Reads like "9876543210 = 499" under the operator name.
                            dialog1.setContentText(numberInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim());
                            dialog1.setCancelText(getActivity().getString(R.string.cancel));
                            dialog1.setConfirmText(getActivity().getString(R.string.confirm));
                            dialog1.showCancelButton(true);


                            // Cancel closes the dialog; confirm sends the payment.
                            dialog1.setCancelClickListener(new DismissClickListener(this));
                            dialog1.setConfirmClickListener(new RechargeConfirmListener(this));
                            dialog1.show();

                        }
                    } catch (Exception e) {
                        ErrorLogger.log(TAG);
                        ErrorLogger.logException(e);
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    numberInput.setText("");
                    amountInput.setText("");
                    loadOperators();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }





    /**
     * Watches one view and reacts only when it is the number field.
     */
    private class NumberTextWatcher implements TextWatcher {
        public View view;

        public NumberTextWatcher(View view) {
            this.view = view;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_postpaidnumber:
                    try {

                        String newNumber = getNumberInput(PostpaidRechargeFragment.this).getText().toString().toLowerCase(Locale.getDefault());

                        // The lookup fires only when the text reaches exactly four characters:
                        // typing "98765" key by key sends one lookup at "9876" and none at
                        // "98765", and pasting a longer number in one go sends none. Going back
                        // below four restores the full list.
                        if(newNumber.length()==4) {

                                requestOperatorLookup(newNumber);

                        }else if(newNumber.length()<4){
                            loadOperators();
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(TAG);
                        ErrorLogger.logException(e);
                        e.printStackTrace();
                    }

                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
