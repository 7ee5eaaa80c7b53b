/*
 * Lets a user pick an electricity operator, fill in the fields that operator requires, look up a
 * bill and pay it. onCreate makes this fragment the listener for both network replies and builds
 * the session and a non-cancelable progress dialog, which onCreateView relies on when it binds
 * views, fills the operator spinner and attaches listeners. loadOperatorFields shows up to two
 * extra fields as dropdowns or text boxes and records their kind in boolean flags. onClick reads
 * those flags to choose validators and request values, and each send method shows the progress
 * dialog that the matching result callback dismisses.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the click listener for the three buttons and both result interfaces, so one instance
 * handles user actions and network replies. Most state lives in public fields that the static
 * accessors below also expose.
 */
public class ElectricityPaymentFragment extends BaseFragment implements View.OnClickListener, ResponseListener, RechargeResultListener {

    public static final String TAG = "ElectricityPaymentFragment";
    public View rootView;
    /**
     * Label of the first operator entry, paired with an empty code. validateOperatorSelected
     * compares selectedOperator with the same text written as a literal, so changing one means
     * changing both.
     */
    public String operatorPlaceholder = "--Select Operator--";

    /**
     * Created in onCreate with cancel disabled, so once shown it stays until dismissProgress runs
     * from a result callback.
     */
    public ProgressDialog progressDialog;
    public OperatorLookup serviceHelper;
    public SessionManager session;

    public CoordinatorLayout coordinatorLayout;

    public EditText amountField;
    public EditText accountNumberField;

    public Spinner operatorSpinner;
    public Spinner dropFieldOneSpinner;
    public Spinner dropFieldTwoSpinner;

    public TextInputLayout accountInputLayout;
    public TextInputLayout amountInputLayout;

    /**
     * Both are set to this fragment in onCreate and handed to the request clients as the reply
     * target.
     */
    public ResponseListener billListener;
    public RechargeResultListener rechargeListener;

    public LinearLayout buttonLayout;
    public LinearLayout accountLayout;

    public LinearLayout dropFieldOneLayout;
    public LinearLayout textFieldOneLayout;
    public EditText textFieldOne;
    public TextInputLayout fieldOneInputLayout;

    public LinearLayout dropFieldTwoLayout;
    public LinearLayout textFieldTwoLayout;
    public EditText textFieldTwo;
    public TextInputLayout fieldTwoInputLayout;

    /**
     * Selected dropdown text for field one, compared with defaultFieldOneValue by
     * validateFieldOneSelected; while it is still null that comparison throws and the validator
     * returns false.
     */
    public String selectedFieldOne;
    /**
     * Starts as "no" and becomes the field one label when loadOperatorFields builds a dropdown;
     * that label is also the first spinner entry, so a selection left on the prompt fails
     * validation.
     */
    public String defaultFieldOneValue = "no";
    /**
     * Value sent as field one for dropdown operators, in place of the visible text held in
     * selectedFieldOne.
     */
    public String fieldOneId;
    /**
     * Code of the chosen operator, sent under AppConstants.keyOperator by both requests.
     */
    public String operatorCode;
    /**
     * Spinner entries for field one: the label at index 0, then the names of matching
     * DataStore.fieldOneItems in list order.
     */
    public ArrayList<String> fieldOneOptions;
    /**
     * The three flags together decide which validators onClick runs: visible says the operator
     * uses the field, dropdown or textbox says which input kind; a visible field with neither kind
     * set makes onClick return without sending.
     */
    public boolean fieldOneVisible = false;
    public boolean fieldOneDropdown = false;
    public boolean fieldOneTextbox = false;

    /**
     * Same roles as the field one members above, read by validateFieldTwoSelected and the field
     * two branches of onClick.
     */
    public String selectedFieldTwo;
    public String defaultFieldTwoValue = "no";
    public String fieldTwoId;
    public ArrayList<String> fieldTwoOptions;
    public boolean fieldTwoVisible = false;
    public boolean fieldTwoDropdown = false;
    public boolean fieldTwoTextbox = false;
    /**
     * Backing list of the operator spinner, rebuilt by every loadOperators call with the
     * placeholder at index 0.
     */
    public ArrayList<OperatorItem> operatorItems;

    /**
     * Display text of the chosen operator entry; validateOperatorSelected rejects the placeholder
     * text and, while this is null, returns false through its catch.
     */
    public String selectedOperator;

    public TextView marqueeText;
    public LinearLayout billDetailsLayout;
    public LinearLayout payLayout;
    public LinearLayout billInfoLayout;
    public TextView billNumberText;
    public TextView billAmountText;
    public TextView billStatusText;
    public TextView billDueText;
    public TextView billMaxText;
    public TextView acceptPaymentText;
    public TextView acceptPartPaymentText;

    /**
     * The mobile input is shown only after a bill reply when session.getShow() is "true";
     * validateMobile applies the same test.
     */
    public LinearLayout mobileLayout;
    public TextInputLayout mobileInputLayout;
    public EditText mobileField;
    public String fieldLabel = "";
    /**
     * Exposed through getServiceType; loadOperators filters providers on the same text written as
     * a literal.
     */
    public String serviceType = "Electricity";

    /**
     * The static accessors below read or write one field each, and each setter returns the value
     * it stored.
     */
    public static String getSelectedOperator(ElectricityPaymentFragment fragment) {
        return fragment.selectedOperator;
    }

    public static String setSelectedOperator(ElectricityPaymentFragment fragment, String value) {
        fragment.selectedOperator = value;
        return value;
    }

    public static boolean setFieldOneVisible(ElectricityPaymentFragment fragment, boolean value) {
        fragment.fieldOneVisible = value;
        return value;
    }

    public static String setOperatorCode(ElectricityPaymentFragment fragment, String value) {
        fragment.operatorCode = value;
        return value;
    }

    public static ArrayList<OperatorItem> getOperatorItems(ElectricityPaymentFragment fragment) {
        return fragment.operatorItems;
    }

    public static boolean setFieldOneDropdown(ElectricityPaymentFragment fragment, boolean value) {
        fragment.fieldOneDropdown = value;
        return value;
    }

    public static LinearLayout getButtonLayout(ElectricityPaymentFragment fragment) {
        return fragment.buttonLayout;
    }

    /**
     * Gives code holding only a fragment reference a way to run loadOperatorFields for an operator
     * code.
     */
    public static void applyOperatorFields(ElectricityPaymentFragment fragment, String operatorKey) {
        fragment.loadOperatorFields(operatorKey);
    }

    public static boolean setFieldOneTextbox(ElectricityPaymentFragment fragment, boolean value) {
        fragment.fieldOneTextbox = value;
        return value;
    }

    public static LinearLayout getMobileLayout(ElectricityPaymentFragment fragment) {
        return fragment.mobileLayout;
    }

    public static String setSelectedFieldOne(ElectricityPaymentFragment fragment, String value) {
        fragment.selectedFieldOne = value;
        return value;
    }

    public static boolean setFieldTwoVisible(ElectricityPaymentFragment fragment, boolean value) {
        fragment.fieldTwoVisible = value;
        return value;
    }

    public static LinearLayout getBillDetailsLayout(ElectricityPaymentFragment fragment) {
        return fragment.billDetailsLayout;
    }

    public static String setFieldOneId(ElectricityPaymentFragment fragment, String value) {
        fragment.fieldOneId = value;
        return value;
    }

    public static boolean setFieldTwoDropdown(ElectricityPaymentFragment fragment, boolean value) {
        fragment.fieldTwoDropdown = value;
        return value;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static LinearLayout getPayLayout(ElectricityPaymentFragment fragment) {
        return fragment.payLayout;
    }

    public static String setSelectedFieldTwo(ElectricityPaymentFragment fragment, String value) {
        fragment.selectedFieldTwo = value;
        return value;
    }

    public static boolean setFieldTwoTextbox(ElectricityPaymentFragment fragment, boolean value) {
        fragment.fieldTwoTextbox = value;
        return value;
    }

    public static LinearLayout getBillInfoLayout(ElectricityPaymentFragment fragment) {
        return fragment.billInfoLayout;
    }

    public static String setFieldTwoId(ElectricityPaymentFragment fragment, String value) {
        fragment.fieldTwoId = value;
        return value;
    }

    public static LinearLayout getDropFieldOneLayout(ElectricityPaymentFragment fragment) {
        return fragment.dropFieldOneLayout;
    }

    public static LinearLayout getTextFieldOneLayout(ElectricityPaymentFragment fragment) {
        return fragment.textFieldOneLayout;
    }

    public static LinearLayout getDropFieldTwoLayout(ElectricityPaymentFragment fragment) {
        return fragment.dropFieldTwoLayout;
    }

    public static LinearLayout getTextFieldTwoLayout(ElectricityPaymentFragment fragment) {
        return fragment.textFieldTwoLayout;
    }

    public static String getOperatorCode(ElectricityPaymentFragment fragment) {
        return fragment.operatorCode;
    }

    public static String getSelectedFieldOne(ElectricityPaymentFragment fragment) {
        return fragment.selectedFieldOne;
    }

    public static Spinner getDropFieldOneSpinner(ElectricityPaymentFragment fragment) {
        return fragment.dropFieldOneSpinner;
    }

    public static String getServiceType(ElectricityPaymentFragment fragment) {
        return fragment.serviceType;
    }

    public static String getSelectedFieldTwo(ElectricityPaymentFragment fragment) {
        return fragment.selectedFieldTwo;
    }

    public static Spinner getDropFieldTwoSpinner(ElectricityPaymentFragment fragment) {
        return fragment.dropFieldTwoSpinner;
    }

    public static OperatorLookup getServiceHelper(ElectricityPaymentFragment fragment) {
        return fragment.serviceHelper;
    }

    public static EditText getAccountNumberField(ElectricityPaymentFragment fragment) {
        return fragment.accountNumberField;
    }

    public static EditText getTextFieldOne(ElectricityPaymentFragment fragment) {
        return fragment.textFieldOne;
    }

    public static EditText getTextFieldTwo(ElectricityPaymentFragment fragment) {
        return fragment.textFieldTwo;
    }

    public static EditText getMobileField(ElectricityPaymentFragment fragment) {
        return fragment.mobileField;
    }

    public static LinearLayout getAccountLayout(ElectricityPaymentFragment fragment) {
        return fragment.accountLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds every view by id, fills the operator spinner and wires listeners. session must already
     * exist from onCreate, because the notice text is built from it here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Keeps the keyboard down when the form opens; focusView switches it to visible only when
        // a validator moves focus to a field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_electricity, container, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorelect);

        accountLayout = (LinearLayout) rootView.findViewById(R.id.accountnumber);
        accountInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_accountnumber);
        accountNumberField = (EditText) rootView.findViewById(R.id.input_accountnumber);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.button);

        dropFieldOneLayout = (LinearLayout) rootView.findViewById(R.id.show_drop_field_one);
        dropFieldOneSpinner = (Spinner) rootView.findViewById(R.id.drop_field_one);
        textFieldOneLayout = (LinearLayout) rootView.findViewById(R.id.show_text_field_one);
        fieldOneInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_field_one);
        textFieldOne = (EditText) rootView.findViewById(R.id.text_field_one);

        dropFieldTwoLayout = (LinearLayout) rootView.findViewById(R.id.show_drop_field_two);
        dropFieldTwoSpinner = (Spinner) rootView.findViewById(R.id.drop_field_two);
        textFieldTwoLayout = (LinearLayout) rootView.findViewById(R.id.show_text_field_two);
        fieldTwoInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_field_two);
        textFieldTwo = (EditText) rootView.findViewById(R.id.text_field_two);

        amountInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_amount);
        amountField = (EditText) rootView.findViewById(R.id.input_amount);

        operatorSpinner = (Spinner) rootView.findViewById(R.id.operator);

        marqueeText = (TextView) rootView.findViewById(R.id.marqueetext);
        // Html.fromHtml renders the notice markup, and setSelected(true) is what lets a
        // marquee-style TextView start scrolling.
        marqueeText.setText(Html.fromHtml(session.buildAppNoticeHtml()));
        marqueeText.setSelected(true);

        mobileLayout = (LinearLayout) rootView.findViewById(R.id.show_text_field_mobile);
        mobileInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_field_mobile);
        mobileField = (EditText) rootView.findViewById(R.id.text_field_mobile);

        billDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ec);
        payLayout = (LinearLayout) rootView.findViewById(R.id.pay);
        billInfoLayout = (LinearLayout) rootView.findViewById(R.id.txt);
        billNumberText = (TextView) rootView.findViewById(R.id.ca_text);
        billAmountText = (TextView) rootView.findViewById(R.id.b_amt);
        billStatusText = (TextView) rootView.findViewById(R.id.b_status);
        billDueText = (TextView) rootView.findViewById(R.id.b_due);
        billMaxText = (TextView) rootView.findViewById(R.id.b_max);
        acceptPaymentText = (TextView) rootView.findViewById(R.id.ac_pay);
        acceptPartPaymentText = (TextView) rootView.findViewById(R.id.ac_part_ment);

        // Needs operatorSpinner already bound, since it sets that spinner's adapter when providers
        // are cached.
        loadOperators();

        // Each listener is built with this fragment, so it can reach the fragment's state through
        // the static accessors.
        operatorSpinner.setOnItemSelectedListener(new ServiceSpinnerListener(ElectricityPaymentFragment.this));
        dropFieldOneSpinner.setOnItemSelectedListener(new FieldOneSpinnerListener(this));
        dropFieldTwoSpinner.setOnItemSelectedListener(new FieldTwoSpinnerListener(this));

        // All three buttons route to onClick, which switches on the view id.
        rootView.findViewById(R.id.view_bill).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.pay_btn).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles the bill lookup reply. "BILL" opens the form for payment, with bill details only
     * when errorMsg is "true" and DataStore.bills holds at least one entry; "ERROR" shows errorMsg
     * in a dialog; anything else shows the generic server message. A null billResult throws inside
     * the outer try and is only logged.
     */
    @Override
    public void onResult(String billResult, String errorMsg) {
        try {
            // Dismissed first, so the dialog is closed on every path, including the logged
            // exceptions.
            dismissProgress();

            if (billResult.equals("BILL")) {

                try {
                    // Under "BILL", errorMsg carries a flag rather than a message: "true" means
                    // details are available.
                    if (errorMsg.equals("true")) {
                        // Only the first bill is read. An empty or null list leaves the detail
                        // views as they were, though the mobile rule below still runs.
                        if (DataStore.bills != null && DataStore.bills.size() > 0) {
                            billDetailsLayout.setVisibility(View.VISIBLE);
                            payLayout.setVisibility(View.VISIBLE);
                            billInfoLayout.setVisibility(View.VISIBLE);
                            // The bill number shown is the account field's text at reply time, not
                            // a value from the reply.
                            billNumberText.setText("Bill # : " + accountNumberField.getText().toString().trim() + "\n");

                            // Each detail below follows the same pattern: a non-null, non-empty
                            // value is shown with its label, otherwise the view is blanked and
                            // hidden, so text from an earlier bill does not stay visible.
                            if (DataStore.bills.get(0).getAmount() != null && DataStore.bills.get(0).getAmount().length() > 0) {
                                billAmountText.setText("Bill Amount : ₹ " + DataStore.bills.get(0).getAmount());
                                billAmountText.setVisibility(View.VISIBLE);
                                // The amount field is prefilled with the bill amount so the pay
                                // button sends it unless the user edits it; an empty amount clears
                                // the field, and validateAmount will then block payment.
                                amountField.setText(DataStore.bills.get(0).getAmount());
                            } else {
                                billAmountText.setText("");
                                billAmountText.setVisibility(View.GONE);
                                amountField.setText("");
                            }
                            if (DataStore.bills.get(0).getSummary() != null && DataStore.bills.get(0).getSummary().length() > 0) {
                                billStatusText.setText("Bill Summary : " + DataStore.bills.get(0).getSummary());
                                billStatusText.setVisibility(View.VISIBLE);
                            } else {
                                billStatusText.setText("");
                                billStatusText.setVisibility(View.GONE);
                            }

                            // "NA" is treated like a missing date.
                            if (DataStore.bills.get(0).getDueDate() != null && !DataStore.bills.get(0).getDueDate().equals("NA") && DataStore.bills.get(0).getDueDate().length() > 0) {
                                // due date arrives as yyyyMMdd and is shown as dd/MM/yyyy
                                String dueDate = DataStore.bills.get(0).getDueDate();
                                // The substrings need at least 8 characters; a shorter date throws
                                // StringIndexOutOfBoundsException, which the inner catch handles
                                // by showing the bill and pay layouts and logging, leaving the
                                // remaining detail rows untouched.
                                billDueText.setText("Bill Due Date : " + dueDate.substring(6, 8) + "/" + dueDate.substring(4, 6) + "/" + dueDate.substring(0, 4));
                                billDueText.setVisibility(View.VISIBLE);
                            } else {
                                billDueText.setText("");
                                billDueText.setVisibility(View.GONE);
                            }

                            if (DataStore.bills.get(0).getMaxAmount() != null && DataStore.bills.get(0).getMaxAmount().length() > 0) {
                                billMaxText.setText("Max Bill Amt : " + DataStore.bills.get(0).getMaxAmount());
                                billMaxText.setVisibility(View.VISIBLE);
                            } else {
                                billMaxText.setText("");
                                billMaxText.setVisibility(View.GONE);
                            }

                            // Only the exact text "true" reads as Yes; any other non-empty value,
                            // such as "TRUE", shows No.
                            if (DataStore.bills.get(0).getAcceptPayment() != null && DataStore.bills.get(0).getAcceptPayment().length() > 0) {
                                acceptPaymentText.setVisibility(View.VISIBLE);
                                if (DataStore.bills.get(0).getAcceptPayment().equals("true")) {
                                    acceptPaymentText.setText("Accept Payment : Yes\n");
                                } else {
                                    acceptPaymentText.setText("Accept Payment : No\n");
                                }
                            } else {
                                acceptPaymentText.setText("");
                                acceptPaymentText.setVisibility(View.GONE);
                            }

                            if (DataStore.bills.get(0).getAcceptPartPayment() != null && DataStore.bills.get(0).getAcceptPartPayment().length() > 0) {
                                acceptPartPaymentText.setVisibility(View.VISIBLE);
                                if (DataStore.bills.get(0).getAcceptPartPayment().equals("true")) {
                                    acceptPartPaymentText.setText("Accept Part Payment : Yes\n");
                                } else {
                                    acceptPartPaymentText.setText("Accept Part Payment : No\n");
                                }
                            } else {
                                acceptPartPaymentText.setText("");
                                acceptPartPaymentText.setVisibility(View.GONE);
                            }
                        }

                    } else if (errorMsg.equals("false")) {
                        // Both "false" and any other flag value show the entry and pay sections
                        // without bill details, so the pay button is reachable without a bill.
                        billDetailsLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.VISIBLE);
                    } else {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.VISIBLE);
                    }

                    // Runs for every "BILL" reply that did not throw; it only ever shows the
                    // mobile input, never hides it.
                    if (session.getShow().equals("true")) {
                        mobileLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // A failure while filling details still reveals the entry and pay sections so
                    // the form stays usable.
                    billDetailsLayout.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.VISIBLE);
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }

            } else if (billResult.equals("ERROR")) {
                // Under "ERROR", errorMsg is the text shown to the user.
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(errorMsg);
                dialog.show();
            } else {
                // Any other result, including an empty one, shows the generic server message.
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the bill lookup; the reply arrives later through onResult on billListener, which
     * is this fragment from onCreate onward. The progress dialog is shown before the
     * request and stays up until that callback dismisses it.
     */
    public final void sendBillRequest(String customerNumber, String operatorKey, String fieldOneValue, String fieldTwoValue) {
        try {
            // When offline a dialog is shown instead, and neither a request nor the progress
            // dialog is started.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();

                // Field values are sent even when empty; onClick passes "" for fields the operator
                // does not use.
                Map<String, String> parameters = new HashMap<>();
                parameters.put(AppConstants.keyApiToken, session.getUserApiToken());
                parameters.put(AppConstants.keyMn, customerNumber);
                parameters.put(AppConstants.keyOperator, operatorKey);
                parameters.put(AppConstants.keyField1, fieldOneValue);
                parameters.put(AppConstants.keyField2, fieldTwoValue);
                parameters.put(AppConstants.keyFormat, AppConstants.keyJson);

                BillApi.getInstance(getActivity()).sendRequest(billListener, AppConstants.viewBillUrl, parameters);
            } else {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Submits the payment. accountNumber arrives from onClick as the account text and the mobile
     * text joined by "|". rechargeListener, set to this fragment in onCreate, is passed as the
     * reply target, and onRechargeResult dismisses the progress dialog shown here.
     */
    public final void sendRechargeRequest(String accountNumber, String amount, String operatorKey, String fieldOneValue, String fieldTwoValue) {
        try {
            // As in sendBillRequest, no request and no progress dialog are started when offline.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();

                Map<String, String> parameters = new HashMap<>();
                parameters.put(AppConstants.keyApiToken, session.getUserApiToken());
                // Sent under the same key as the account number in sendBillRequest, but here it
                // carries the joined account and mobile value.
                parameters.put(AppConstants.keyMn, accountNumber);
                parameters.put(AppConstants.keyOperator, operatorKey);
                // The amount is sent as the trimmed text typed or prefilled from the bill, with no
                // numeric conversion here.
                parameters.put(AppConstants.keyAmountShort, amount);
                parameters.put(AppConstants.keyField1, fieldOneValue);
                parameters.put(AppConstants.keyField2, fieldTwoValue);
                parameters.put(AppConstants.keyFormat, AppConstants.keyJson);

                RechargeApiClient.getInstance(getActivity()).sendRequest(rechargeListener, AppConstants.rechargeUrl, parameters);
            } else {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the payment reply. For "RECHARGE" with a response, the status picks the dialog;
     * SUCCESS, PENDING and FAILED also store the returned balance in the session. In every
     * "RECHARGE" case the inputs are then cleared and the operator list rebuilt, while "ERROR" and
     * other results leave the form as entered so the user can retry.
     */
    @Override
    public void onRechargeResult(String rechargeResult, String errorMsg, RechargeResponse rechargeResponse) {
        try {
            dismissProgress();
            // A "RECHARGE" result without a response object falls to the generic server message
            // below, since neither later test matches.
            if (rechargeResult.equals("RECHARGE") && rechargeResponse != null) {
                // A null status throws here and the outer catch logs it, after the progress dialog
                // was already dismissed; the form is then not cleared.
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    session.setUserBalance(rechargeResponse.getBalance());
                    MessageDialog dialog = new MessageDialog(getActivity(), 2);
                    // The dialog title comes from the response's code through ErrorMessages, and
                    // the body is the server's remark.
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    dialog.setContentText(rechargeResponse.getRemark());
                    dialog.show();
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    session.setUserBalance(rechargeResponse.getBalance());
                    MessageDialog dialog = new MessageDialog(getActivity(), 2);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    dialog.setContentText(rechargeResponse.getRemark());
                    dialog.show();
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    session.setUserBalance(rechargeResponse.getBalance());
                    MessageDialog dialog = new MessageDialog(getActivity(), 1);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    dialog.setContentText(rechargeResponse.getRemark());
                    dialog.show();
                } else {
                    // An unrecognised status shows a dialog of the same kind as FAILED but leaves
                    // the stored balance unchanged.
                    MessageDialog dialog = new MessageDialog(getActivity(), 1);
                    dialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    dialog.setContentText(rechargeResponse.getRemark());
                    dialog.show();
                }

                // Only the account, mobile and amount inputs are cleared; the two
                // operator-specific text fields keep their text.
                accountNumberField.setText("");
                mobileField.setText("");
                amountField.setText("");

                // Rebuilds the operator spinner with a fresh adapter, which returns its selection
                // to the placeholder at index 0.
                loadOperators();

            } else if (rechargeResult.equals("ERROR")) {
                // As in onResult, errorMsg is shown as the dialog body.
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(errorMsg);
                dialog.show();
            } else {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus. onCreateView and
     * onCreate set it to always hidden.
     */
    public final void focusView(View currentView) {
        if (currentView.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Configures the form for one operator code: for the DataStore.providers entry with that code
     * it shows the account input with the provider's label, shows field one and field two as
     * dropdowns or text boxes when the provider enables them, and shows the button row. An empty
     * code, an empty provider cache or a code with no match changes nothing. Flags and views are
     * only ever switched on here.
     */
    public final void loadOperatorFields(String operatorKey) {
        try {

            // An empty code, which is the placeholder entry's code, returns without changes. A
            // null code makes equals throw, and the catch logs it.
            if (!operatorKey.equals("") && operatorKey != null) {
                if (DataStore.providers != null && DataStore.providers.size() > 0) {
                    for (int i = 0; i < DataStore.providers.size(); i++) {
                        // The loop does not stop at a match, so if two providers share a code the
                        // later one's settings are applied on top of the earlier one's.
                        if (DataStore.providers.get(i).getProviderCode().equals(operatorKey)) {

                            // Only the exact text "true" enables a field; a type other than
                            // "dropdown" or "textbox" sets fieldOneVisible without a kind, which
                            // makes onClick return silently.
                            if (DataStore.providers.get(i).getShowField1().equals("true")) {
                                fieldOneVisible = true;
                                if (DataStore.providers.get(i).getField1Type().equals("dropdown")) {

                                    fieldOneDropdown = true;
                                    dropFieldOneLayout.setVisibility(View.VISIBLE);
                                    fieldOneOptions = new ArrayList<>();
                                    // Position 0 holds the label as a prompt, and
                                    // defaultFieldOneValue is set to it so
                                    // validateFieldOneSelected rejects a selection left on the
                                    // prompt.
                                    fieldOneOptions.add(0, DataStore.providers.get(i).getField1Label());
                                    defaultFieldOneValue = DataStore.providers.get(i).getField1Label();

                                    // With an empty or null DataStore.fieldOneItems no adapter is
                                    // set, and the spinner keeps whatever adapter it already had.
                                    if (DataStore.fieldOneItems != null && DataStore.fieldOneItems.size() > 0) {
                                        int j = 1;
                                        for (int k = 0; k < DataStore.fieldOneItems.size(); k++) {
                                            if (DataStore.fieldOneItems.get(k).getProviderCode().equals(operatorKey)) {
                                                // j counts matches, so adding at j appends in list
                                                // order; for five items of which two match, the list
                                                // becomes label, first match, second match.
                                                fieldOneOptions.add(j, DataStore.fieldOneItems.get(k).getName());
                                                j++;
                                            }
                                        }

                                        // The same single-choice layout is used for the closed
                                        // spinner and its dropdown rows.
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, fieldOneOptions);
                                        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                        dropFieldOneSpinner.setAdapter(adapter);
                                    }

                                } else if (DataStore.providers.get(i).getField1Type().equals("textbox")) {
                                    fieldOneTextbox = true;
                                    textFieldOneLayout.setVisibility(View.VISIBLE);
                                    fieldOneInputLayout.setHint(DataStore.providers.get(i).getField1Label());
                                }
                            }

                            if (DataStore.providers.get(i).getShowField2().equals("true")) {
                                fieldTwoVisible = true;
                                if (DataStore.providers.get(i).getField2Type().equals("dropdown")) {
                                    fieldTwoDropdown = true;
                                    dropFieldTwoLayout.setVisibility(View.VISIBLE);

                                    fieldTwoOptions = new ArrayList<>();
                                    // The prompt at position 0 is the field two label, also
                                    // stored as defaultFieldTwoValue, so
                                    // validateFieldTwoSelected rejects a selection still on it.
                                    fieldTwoOptions.add(0, DataStore.providers.get(i).getField2Label());
                                    defaultFieldTwoValue = DataStore.providers.get(i).getField2Label();

                                    if (DataStore.fieldTwoItems != null && DataStore.fieldTwoItems.size() > 0) {
                                        int j = 1;
                                        for (int k = 0; k < DataStore.fieldTwoItems.size(); k++) {
                                            // Field two options match on getCode and list
                                            // getSessionId values, unlike field one, which matches
                                            // getProviderCode and lists getName.
                                            if (DataStore.fieldTwoItems.get(k).getCode().equals(operatorKey)) {
                                                fieldTwoOptions.add(j, DataStore.fieldTwoItems.get(k).getSessionId());
                                                j++;
                                            }
                                        }

                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, fieldTwoOptions);
                                        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                        dropFieldTwoSpinner.setAdapter(adapter);
                                    }

                                } else if (DataStore.providers.get(i).getField2Type().equals("textbox")) {
                                    fieldTwoTextbox = true;
                                    textFieldTwoLayout.setVisibility(View.VISIBLE);
                                    fieldTwoInputLayout.setHint(DataStore.providers.get(i).getField2Label());
                                }
                            }

                            // The account input is shown for every matched provider, labelled with
                            // its getMnLabel text.
                            accountLayout.setVisibility(View.VISIBLE);
                            accountInputLayout.setHint(DataStore.providers.get(i).getMnLabel());
                            fieldLabel = DataStore.providers.get(i).getMnLabel();

                            // The button row appears only after a provider matched, so with no
                            // match its visibility stays as it was.
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    /**
     * Runs before onCreateView and creates what it and the request methods depend on: the session,
     * the operator lookup, the progress dialog and the two listener references.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate as well as in onCreateView, keeping the keyboard hidden when
        // the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(bundle);

        billListener = this;
        rechargeListener = this;
        session = new SessionManager(getActivity());
        serviceHelper = new OperatorLookup(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the back key cannot dismiss it while a request is pending; only
        // dismissProgress closes it.
        progressDialog.setCancelable(false);
    }

    /**
     * The isShowing check makes repeated calls do nothing.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds operatorItems as the placeholder followed by every provider whose type is
     * "Electricity" and whose enabled flag is "true", in cache order, and gives the spinner a new
     * adapter. With no cached providers the list holds only the placeholder and the spinner's
     * adapter is left unchanged.
     */
    public final void loadOperators() {
        try {

            if (DataStore.providers != null && DataStore.providers.size() > 0) {
                operatorItems = new ArrayList<>();
                operatorItems.add(0, new OperatorItem(operatorPlaceholder, ""));
                int count = 1;

                for (int i = 0; i < DataStore.providers.size(); i++) {
                    // Both tests are exact text matches; a provider with enabled "TRUE" or type
                    // "electricity" is left out.
                    if (DataStore.providers.get(i).getProviderType().equals("Electricity") && DataStore.providers.get(i).getEnabled().equals("true")) {
                        operatorItems.add(count, new OperatorItem(DataStore.providers.get(i).getProviderName(), DataStore.providers.get(i).getProviderCode()));
                        count++;
                    }
                }

                // Each call gives the spinner a fresh adapter over the new list.
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, operatorItems);
                operatorSpinner.setAdapter(adapter);
            } else {
                // operatorItems still ends up non-null, holding only the placeholder.
                operatorItems = new ArrayList<>();
                operatorItems.add(0, new OperatorItem(operatorPlaceholder, ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing check keeps a second request from showing the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Passes any non-blank text without parsing the amount. On failure the error is set and
     * focusView moves focus there; an exception also yields false.
     */
    public final boolean validateAmount() {
        try {
            if (amountField.getText().toString().trim().length() < 1) {
                amountInputLayout.setError(getString(R.string.err_msg_amount));
                focusView(amountField);
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
            }

            return true;

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When session.getShow() is "true" the mobile number must be at least 10 characters after
     * trimming: empty text gets one message, 1 to 9 characters another, so a 9-character entry
     * fails and a 10-character one passes. Otherwise the field is cleared and the check passes, so
     * the joined customer value in onClick ends with "|".
     */
    public final boolean validateMobile() {
        try {
            if (session.getShow().equals("true")) {
                if (mobileField.getText().toString().trim().length() < 1) {
                    mobileInputLayout.setError(getString(R.string.err_msg_cust_number));
                    focusView(mobileField);
                    return false;
                } else if (mobileField.getText().toString().trim().length() <= 9) {
                    mobileInputLayout.setError(getString(R.string.err_msg_cust_numberp));
                    focusView(mobileField);
                    return false;
                } else {
                    mobileInputLayout.setErrorEnabled(false);
                }

                return true;
            } else {
                // Clearing here keeps text typed earlier from being sent when the mobile input
                // does not apply.
                mobileField.setText("");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG + " VN");
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Requires non-blank account text; on failure the input shows R.string.please and takes focus.
     */
    public final boolean validateAccountNumber() {
        try {

            if (accountNumberField.getText().toString().trim().length() < 1) {
                accountInputLayout.setError(getString(R.string.please));
                focusView(accountNumberField);
                return false;
            } else {
                accountInputLayout.setErrorEnabled(false);
            }

            return true;

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rejects the placeholder entry with a dialog. Before any operator has been selected
     * selectedOperator is null, equals throws and the catch returns false without any dialog.
     */
    public final boolean validateOperatorSelected() {

        try {
            if (selectedOperator.equals("--Select Operator--")) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                dialog.show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Used when field one is a text box; the dropdown case goes through validateFieldOneSelected
     * instead.
     */
    public final boolean validateFieldOne() {
        try {
            if (textFieldOne.getText().toString().trim().length() < 1) {
                fieldOneInputLayout.setError(getString(R.string.please));
                focusView(textFieldOne);
                return false;
            } else {
                fieldOneInputLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Used when field two is a text box; the dropdown case goes through validateFieldTwoSelected
     * instead.
     */
    public final boolean validateFieldTwo() {
        try {
            if (textFieldTwo.getText().toString().trim().length() < 1) {
                fieldTwoInputLayout.setError(getString(R.string.please));
                focusView(textFieldTwo);
                return false;
            } else {
                fieldTwoInputLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Used when field one is a dropdown, and the dialog body is the prompt label itself. If
     * selectedFieldOne is still null, equals throws and false comes back through the catch with no
     * dialog.
     */
    public final boolean validateFieldOneSelected() {

        try {
            if (selectedFieldOne.equals(defaultFieldOneValue)) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(defaultFieldOneValue);
                dialog.show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dispatches the three buttons. View bill and pay each choose a validator chain from the field
     * flags, stop at the first failing check and send the collected values. Dropdown fields send
     * their stored ids, text-box fields their trimmed text and unused fields an empty string.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.view_bill:

                    try {
                        String accountNumber = "";
                        String operatorKey = "";
                        String fieldOneValue = "";
                        String fieldTwoValue = "";

                        // The branches cover both fields, only field one, only field two, and
                        // neither. Validators are joined with &&, so only the first failing check
                        // shows its message and takes focus; later checks do not run.
                        if (fieldOneVisible && fieldTwoVisible) {
                            if (fieldOneDropdown && fieldTwoDropdown) {
                                // Values are read only after the whole chain passed, so nothing is
                                // sent on a failed check.
                                if (validateOperatorSelected() && validateFieldOneSelected() && validateFieldTwoSelected() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    // The operator code is set by the operator spinner
                                    // through setOperatorCode.
                                    operatorKey = operatorCode;
                                    fieldOneValue = fieldOneId;
                                    fieldTwoValue = fieldTwoId;
                                } else {
                                    return;
                                }
                            } else if (fieldOneDropdown && fieldTwoTextbox) {
                                if (validateOperatorSelected() && validateFieldOneSelected() && validateFieldTwo() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = fieldOneId;
                                    fieldTwoValue = textFieldTwo.getText().toString().trim();
                                } else {
                                    return;
                                }
                            } else if (fieldOneTextbox && fieldTwoDropdown) {
                                if (validateOperatorSelected() && validateFieldOne() && validateFieldTwoSelected() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = textFieldOne.getText().toString().trim();
                                    fieldTwoValue = fieldTwoId;
                                } else {
                                    return;
                                }
                            } else if (fieldOneTextbox && fieldTwoTextbox) {
                                if (validateOperatorSelected() && validateFieldOne() && validateFieldTwo() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = textFieldOne.getText().toString().trim();
                                    fieldTwoValue = textFieldTwo.getText().toString().trim();
                                } else {
                                    return;
                                }
                            } else {
                                // Reached when both fields are visible but a kind flag is missing,
                                // for example after an unrecognised field type; the click does
                                // nothing.
                                return;
                            }
                        } else if (fieldOneVisible) {
                            if (fieldOneDropdown) {
                                if (validateOperatorSelected() && validateFieldOneSelected() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = fieldOneId;
                                    fieldTwoValue = "";
                                } else {
                                    return;
                                }
                            } else if (fieldOneTextbox) {
                                if (validateOperatorSelected() && validateFieldOne() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = textFieldOne.getText().toString().trim();
                                    fieldTwoValue = "";
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else if (fieldTwoVisible) {
                            if (fieldTwoDropdown) {
                                if (validateOperatorSelected() && validateFieldTwoSelected() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = "";
                                    fieldTwoValue = fieldTwoId;
                                } else {
                                    return;
                                }
                            } else if (fieldTwoTextbox) {
                                if (validateOperatorSelected() && validateFieldTwo() && validateAccountNumber()) {
                                    accountNumber = accountNumberField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = "";
                                    fieldTwoValue = textFieldTwo.getText().toString().trim();
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            // With no extra fields the account is checked before the operator, so
                            // an empty account is reported even when no operator is chosen.
                            if (validateAccountNumber() && validateOperatorSelected()) {
                                accountNumber = accountNumberField.getText().toString().trim();
                                operatorKey = operatorCode;
                                fieldOneValue = "";
                                fieldTwoValue = "";
                            } else {
                                return;
                            }
                        }

                        // Reached only when a chain passed; every failing path returned above.
                        sendBillRequest(accountNumber, operatorKey, fieldOneValue, fieldTwoValue);
                    } catch (Exception e) {
                        // Exceptions here are only printed, not passed to ErrorLogger as in the
                        // outer catch.
                        e.printStackTrace();
                    }

                    break;
                // Pay repeats the bill branches and adds validateMobile and validateAmount to the
                // end of each chain.
                case R.id.pay_btn:

                    try {
                        String customerInfo = "";
                        String amount = "";
                        String operatorKey = "";
                        String fieldOneValue = "";
                        String fieldTwoValue = "";

                        if (fieldOneVisible && fieldTwoVisible) {
                            if (fieldOneDropdown && fieldTwoDropdown) {
                                if (validateOperatorSelected() && validateFieldOneSelected() && validateFieldTwoSelected() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    // Account and mobile are joined with "|" into the single
                                    // customer value; account "A1" with mobile "1234567890" gives
                                    // "A1|1234567890".
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = fieldOneId;
                                    fieldTwoValue = fieldTwoId;
                                } else {
                                    return;
                                }
                            } else if (fieldOneDropdown && fieldTwoTextbox) {
                                if (validateOperatorSelected() && validateFieldOneSelected() && validateFieldTwo() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = fieldOneId;
                                    fieldTwoValue = textFieldTwo.getText().toString().trim();
                                } else {
                                    return;
                                }
                            } else if (fieldOneTextbox && fieldTwoDropdown) {
                                if (validateOperatorSelected() && validateFieldOne() && validateFieldTwoSelected() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = textFieldOne.getText().toString().trim();
                                    fieldTwoValue = fieldTwoId;
                                } else {
                                    return;
                                }
                            } else if (fieldOneTextbox && fieldTwoTextbox) {
                                if (validateOperatorSelected() && validateFieldOne() && validateFieldTwo() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = textFieldOne.getText().toString().trim();
                                    fieldTwoValue = textFieldTwo.getText().toString().trim();
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else if (fieldOneVisible) {
                            if (fieldOneDropdown) {
                                if (validateOperatorSelected() && validateFieldOneSelected() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = fieldOneId;
                                    fieldTwoValue = "";
                                } else {
                                    return;
                                }
                            } else if (fieldOneTextbox) {
                                if (validateOperatorSelected() && validateFieldOne() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = textFieldOne.getText().toString().trim();
                                    fieldTwoValue = "";
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else if (fieldTwoVisible) {
                            if (fieldTwoDropdown) {
                                if (validateOperatorSelected() && validateFieldTwoSelected() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = "";
                                    fieldTwoValue = fieldTwoId;
                                } else {
                                    return;
                                }
                            } else if (fieldTwoTextbox) {
                                if (validateOperatorSelected() && validateFieldTwo() && validateAccountNumber() && validateMobile() && validateAmount()) {
                                    customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                    amount = amountField.getText().toString().trim();
                                    operatorKey = operatorCode;
                                    fieldOneValue = "";
                                    fieldTwoValue = textFieldTwo.getText().toString().trim();
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            // Here the operator check comes last, after account, mobile and
                            // amount.
                            if (validateAccountNumber() && validateMobile() && validateAmount() && validateOperatorSelected()) {
                                customerInfo = accountNumberField.getText().toString().trim() + "|" + mobileField.getText().toString().trim();
                                amount = amountField.getText().toString().trim();
                                operatorKey = operatorCode;
                                fieldOneValue = "";
                                fieldTwoValue = "";
                            } else {
                                return;
                            }
                        }

                        sendRechargeRequest(customerInfo, amount, operatorKey, fieldOneValue, fieldTwoValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Cancel clears the account, amount and mobile inputs and resets the operator
                // list; the extra field inputs, their flags and the bill details keep their
                // current state.
                case R.id.cancel:

                    accountNumberField.setText("");
                    amountField.setText("");
                    mobileField.setText("");
                    loadOperators();

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of validateFieldOneSelected for field two, comparing selectedFieldTwo with
     * defaultFieldTwoValue and showing that label as the dialog body.
     */
    public final boolean validateFieldTwoSelected() {

        try {
            // Until loadOperatorFields builds a field two dropdown, defaultFieldTwoValue is "no";
            // a null selectedFieldTwo throws and returns false through the catch.
            if (selectedFieldTwo.equals(defaultFieldTwoValue)) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(defaultFieldTwoValue);
                dialog.show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

}
