/*
 * Runs the prepaid mobile recharge screen. The user types a number or picks one from contacts;
 * once four digits are entered, lookupOperator sends a lookup, and onResult("OPCODE", code) moves
 * the matching operator to the top of the spinner. selectOffer reads the stored operator JSON to
 * set the plan codes and to show or hide the browse-plan and roffer buttons. The recharge button
 * validates the number, amount and operator, asks for confirmation, and requestRecharge posts the
 * request. onRechargeResult then updates the balance, resets the form and shows the outcome.
 * onCreate must run before onCreateView, because it creates the session, progress dialog and
 * listener fields that the view code and both requests use.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment implements all four listener interfaces, and onCreate stores itself in the matching
 * fields, so both network replies and the amount callback arrive back on this same instance.
 */
public class PrepaidFragment extends BaseFragment implements View.OnClickListener, ResponseListener, RechargeResultListener, TripleStringCallback
{

    public static final String TAG = "PrepaidFragment";
    /**
     * Watched by NumberTextWatcher, which drives the operator lookup from its text.
     */
    public EditText numberInput;
    public EditText amountInput;
    /**
     * Backs the operator spinner. Index 0 holds either the placeholder entry or the most recently
     * detected operator.
     */
    public ArrayList<OperatorItem> operatorList;
    /**
     * Set from the provider that matches a lookup result. operatorName is also what
     * validateOperator checks against the placeholder text.
     */
    public String operatorCode;
    public String operatorName;

    /**
     * The four plan fields are filled by selectOffer from the stored operator JSON. simpleCode and
     * rofferCode decide which plan buttons are visible.
     */
    public String planCode = "";
    public String planName = "";
    public String simpleCode = "";
    public String rofferCode = "";
    public String prepaidType = "Prepaid";
    public OperatorLookup planHelper;
    public TextView marqueeText;
    /**
     * validateOperator compares operatorName against this same literal text, so the two must stay
     * in step.
     */
    public String defaultOperator = "--Select Operator--";
    public View rootView;
    public Spinner operatorSpinner;
    /**
     * The same object as this, set in onCreate. It is published through
     * AppConstants.pendingOperatorInfo and compared there again in onDestroy.
     */
    public TripleStringCallback listener;
    public List<MobileOperator> mobileOperators;
    /**
     * Passed to RechargeApiClient, so recharge replies reach onRechargeResult.
     */
    public RechargeResultListener requestListener;
    public ProgressDialog progressDialog;
    /**
     * Passed to LookupRequester, so operator lookups reach onResult(type, code).
     */
    public ResponseListener responseListener;
    /**
     * Created in onCreate. It supplies the API token, the notice HTML, the stored operator JSON
     * and the saved balance.
     */
    public SessionManager session;
    public TextInputLayout numberLayout, amountLayout;
    public CoordinatorLayout coordinatorLayout;
    public String serviceType = "MOBILE";

    /**
     * The static methods below forward to the fragment's own members. NumberTextWatcher reaches
     * getNumberInput, lookupOperatorStatic and loadOperators through them. Each setter stores its
     * value and returns it, so setPlanCode(f, "X") leaves f.planCode equal to "X" and yields "X".
     */
    public static void selectOfferStatic(PrepaidFragment prepaidFragment, String code)
    {
        prepaidFragment.selectOffer(code);
    }

    public static EditText getNumberInput(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.numberInput;
    }

    public static void lookupOperatorStatic(PrepaidFragment prepaidFragment, String number)
    {
        prepaidFragment.lookupOperator(number);
    }

    public static ArrayList<OperatorItem> getOperatorList(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.operatorList;
    }

    public static void loadOperators(PrepaidFragment prepaidFragment)
    {
        prepaidFragment.loadOperators();
    }

    public static boolean hasContactPermission(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.checkContactPermission();
    }

    public static EditText getAmountInput(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.amountInput;
    }

    public static OperatorLookup getPlanHelper(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.planHelper;
    }

    public static String setPlanCode(PrepaidFragment prepaidFragment, String value)
    {
        prepaidFragment.planCode = value;
        return value;
    }

    public static String setPlanName(PrepaidFragment prepaidFragment, String value)
    {
        prepaidFragment.planName = value;
        return value;
    }

    public static String getOperatorCode(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.operatorCode;
    }

    public static String setOperatorCode(PrepaidFragment prepaidFragment, String value)
    {
        prepaidFragment.operatorCode = value;
        return value;
    }

    public static String getPrepaidType(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.prepaidType;
    }

    public static String getOperatorName(PrepaidFragment prepaidFragment)
    {
        return prepaidFragment.operatorName;
    }

    public static String setOperatorName(PrepaidFragment prepaidFragment, String value)
    {
        prepaidFragment.operatorName = value;
        return value;
    }

    public static void requestRecharge(PrepaidFragment prepaidFragment, String number, String amount, String operator, String field1, String field2)
    {
        prepaidFragment.requestRecharge(number, amount, operator, field1, field2);
    }

    public static String getLogTag()
    {
        return TAG;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The soft keyboard is hidden when the screen opens, and onClick uses the same mode
        // after leaving for the plan screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The view is inflated after the input mode is set, and every findViewById below depends
        // on this layout.
        rootView = inflater.inflate(R.layout.fragment_prepaid, container, false);
        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorprepaid);
        numberLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_prepaidnumber);
        amountLayout = (TextInputLayout)rootView.findViewById(R.id.input_layout_amount);
        numberInput = (EditText)rootView.findViewById(R.id.input_prepaidnumber);
        amountInput = (EditText)rootView.findViewById(R.id.input_amount);
        operatorSpinner = (Spinner)rootView.findViewById(R.id.operator);
        // Fills operatorList with the placeholder plus enabled prepaid providers. An adapter is
        // set only when DataStore has providers; otherwise the list holds just the placeholder and
        // the spinner gets no adapter here.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new PrepaidOperatorListener(this));
        // A failure while adding the contacts icon or its touch listener is logged, and the rest
        // of the view is still built.
        try {
            numberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_contacts, 0);
            numberInput.setOnTouchListener(new ContactTouchListener(this));
        }
        catch(Exception exception) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(exception);
            exception.printStackTrace();
        }
        marqueeText = (TextView)rootView.findViewById(R.id.marqueetext);
        // Uses the session created in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        marqueeText.setText(Html.fromHtml(session.buildAppNoticeHtml()));
        // A TextView has to be selected for its marquee text to scroll.
        marqueeText.setSelected(true);
        // All four buttons share this fragment as listener and are told apart by id in onClick.
        rootView.findViewById(R.id.recharge).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_browseplan).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_roffer).setOnClickListener(this);
        // The watcher keeps the field so that onTextChanged can check which view changed.
        numberInput.addTextChangedListener(new NumberTextWatcher(numberInput));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        String number;
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Only request 1 is handled, and only with RESULT_OK.
            if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
                // The returned URI names the picked contact, and only column "data1" of its first
                // row is read.
                Uri uri = intent.getData();
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                String contact;
                if(cursor.moveToFirst()) {
                    contact = cursor.getString(cursor.getColumnIndex("data1"));
                } else {
                    // The text "null" marks an empty cursor, so the check below skips filling the
                    // field.
                    contact = "null";
                }
                cursor.close();
                if(!contact.equals("null") && contact != null) {
                    // Spaces and dashes are removed first. For example, "+91 98765-43210" becomes
                    // "+919876543210".
                    String withoutSpaces = contact.replace(" ", "");
                    String digits = withoutSpaces.replace("-", "");
                    // Only values longer than eight characters are used. A shorter one shows a
                    // toast with the cleaned digits appended.
                    if(digits.length() > 8) {
                        // Strip a leading 0, +910 or +91 before filling in the number
                        String firstOne = digits.substring(0, 1);
                        // Both substrings are in range because the length is at least nine here.
                        String firstThree = digits.substring(0, 3);
                        String firstFour = digits.substring(0, 4);
                        if(firstOne.equals("0")) {
                            numberInput.setText(digits.substring(1));
                            // setText triggers NumberTextWatcher, but the text is at least five
                            // characters long here, so the watcher neither looks up nor reloads.
                            // This call is the only lookup for a picked contact.
                            number = numberInput.getText().toString().trim();
                            lookupOperator(number);
                        } else {
                            // "+910" is tested before "+91" so that the extra 0 is stripped too.
                            // For example, "+919876543210" fails this test, matches "+91" below,
                            // and leaves "9876543210".
                            if(firstFour.equals("+910")) {
                                numberInput.setText(digits.substring(4));
                                number = numberInput.getText().toString().trim();
                                lookupOperator(number);
                            } else {
                                if(firstThree.equals("+91")) {
                                    numberInput.setText(digits.substring(3));
                                    number = numberInput.getText().toString().trim();
                                    lookupOperator(number);
                                } else {
                                    numberInput.setText(digits);
                                    number = numberInput.getText().toString().trim();
                                    lookupOperator(number);
                                }
                            }
                        }
                    } else {
                        // The toast reports the cleaned value that was too short to use.
                        Toast.makeText(getActivity(), getString(R.string.err_msg_number_contact) + digits, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception exception) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(exception);
            exception.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onResult(String type, String code)
    {
        int i;
        try {
            // Only "OPCODE" replies are handled, and only while the fragment still has an
            // activity.
            if(type.equals("OPCODE") && getActivity() != null) {
                // With no cached providers or an empty operator list, the method returns before
                // the spinner is touched.
                if(DataStore.providers == null || DataStore.providers.size() <= 0 || operatorList == null || operatorList.size() <= 0) {
                    return ;
                }
                i = 0;
                while(i < DataStore.providers.size()) {
                    // A provider matches only if its code equals the reply code, its type is
                    // "Prepaid" and its enabled flag is the text "true". The loop stops at the
                    // first match.
                    if(DataStore.providers.get(i).getProviderCode().equals(code) && DataStore.providers.get(i).getProviderType().equals("Prepaid") && DataStore.providers.get(i).getEnabled().equals("true")) {
                        // Move the detected operator to the top of the spinner, in place of the
                        // placeholder; an operator detected before stays in the list
                        if(operatorList.get(0).getName().equals(defaultOperator)) {
                            operatorList.remove(0);
                        }
                        for(int j = 0; j < operatorList.size(); j++) {
                            if(operatorList.get(j).getName().equals(DataStore.providers.get(i).getProviderName())) {
                                // Removing while counting up skips the item that shifts into j.
                                // Only one copy is expected per name.
                                operatorList.remove(j);
                            }
                        }
                        // For example, [placeholder, A, B, C] with B detected becomes [A, C] and
                        // then [B, A, C].
                        operatorList.add(0, new OperatorItem(DataStore.providers.get(i).getProviderName(), DataStore.providers.get(i).getIconUrl()));
                        operatorCode = DataStore.providers.get(i).getProviderCode();
                        operatorName = DataStore.providers.get(i).getProviderName();
                        // The plan fields are cleared because the operator changed, so values from
                        // the previous operator don't carry over.
                        planCode = "";
                        planName = "";
                        break;
                    } else {
                        i++;
                    }
                }
                // The adapter is rebuilt even if no provider matched, and the spinner then shows
                // the unchanged list again.
                SpinnerAdapter spinneradapter = new SpinnerAdapter(getActivity(), R.id.txt, operatorList);
                operatorSpinner.setAdapter(spinneradapter);
            }
            return ;
        }
        catch(Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public final void requestRecharge(String number, String amount, String operator, String field1, String field2)
    {
        try {
            if(AppUtils.instance.isNetworkAvailable(getActivity())) {
                // The dialog is not cancelable (see onCreate), so it stays up until dismissProgress
                // runs in the result callback.
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                // field1 and field2 are sent exactly as given. The token comes from the session.
                Map<String, String> map = new HashMap<String, String>();
                map.put(AppConstants.keyApiToken, session.getUserApiToken());
                map.put(AppConstants.keyMn, number);
                map.put(AppConstants.keyOperator, operator);
                map.put(AppConstants.keyAmountShort, amount);
                map.put(AppConstants.keyField1, field1);
                map.put(AppConstants.keyField2, field2);
                map.put(AppConstants.keyFormat, AppConstants.keyJson);
                // The reply goes to requestListener, which is this fragment, and arrives in
                // onRechargeResult.
                RechargeApiClient.getInstance(getActivity()).sendRequest(requestListener, AppConstants.rechargeUrl, map);
            }
            else {
                // Without a network, nothing is sent and the progress dialog is not shown; the
                // user only sees this message.
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        }
        catch(Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRechargeResult(String type, String message, RechargeResponse rechargeResponse)
    {
        MessageDialog messageDialog;
        try {
            // The progress dialog is dismissed before any branch runs, so it closes for errors as
            // well as for results.
            dismissProgress();
            // The form is cleared and the operator list rebuilt only for a "RECHARGE" reply that
            // carries a response.
            if(type.equals("RECHARGE") && rechargeResponse != null) {
                numberInput.setText("");
                amountInput.setText("");
                loadOperators();
                if(rechargeResponse.getStatus().equals("SUCCESS")) {
                    // The balance is taken from getBalance for success, pending and failed. Other
                    // statuses leave the balance as it was.
                    session.setUserBalance(rechargeResponse.getBalance());
                    messageDialog = new MessageDialog(getActivity(), 2);
                    messageDialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                    messageDialog.setContentText(rechargeResponse.getRemark());
                } else {
                    if(rechargeResponse.getStatus().equals("PENDING")) {
                        session.setUserBalance(rechargeResponse.getBalance());
                        messageDialog = new MessageDialog(getActivity(), 2);
                        messageDialog.setTitleText(getString(R.string.pending));
                        messageDialog.setContentText(rechargeResponse.getRemark());
                        // A pending result shows its own dialog and returns. Every other status
                        // falls through to the shared show below.
                        messageDialog.show();
                        return ;
                    }
                    if(rechargeResponse.getStatus().equals("FAILED")) {
                        session.setUserBalance(rechargeResponse.getBalance());
                        messageDialog = new MessageDialog(getActivity(), 1);
                        messageDialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                        messageDialog.setContentText(rechargeResponse.getRemark());
                    } else {
                        // Any status other than SUCCESS, PENDING or FAILED gets the same dialog
                        // type as a failure.
                        messageDialog = new MessageDialog(getActivity(), 1);
                        messageDialog.setTitleText(ErrorMessages.getMessage(getActivity(), rechargeResponse.getEc()));
                        messageDialog.setContentText(rechargeResponse.getRemark());
                    }
                }
                messageDialog.show();
                return ;
            }
            // For "ERROR", the message passed in is shown as it is.
            if(type.equals("ERROR")) {
                messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(message);
                messageDialog.show();
                return ;
            }
            // Any other type, or a "RECHARGE" reply with a null response, gets the generic server
            // text.
            messageDialog = new MessageDialog(getActivity(), 3);
            messageDialog.setTitleText(getString(R.string.oops));
            messageDialog.setContentText(getString(R.string.server));
            messageDialog.show();
        }
        catch(Exception exception) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(exception);
            exception.printStackTrace();
        }
    }

    public final void focusField(View view)
    {
        // The keyboard is shown, but only if the field really took focus.
        if(view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends a mobile-number operator lookup; the answer returns through onResult.
     */
    public final void lookupOperator(String number)
    {
        // Called with the first four characters from NumberTextWatcher, or with a full number from
        // a picked contact.
        try {
            if(AppUtils.instance.isNetworkAvailable(getActivity())) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(AppConstants.keyApiToken, session.getUserApiToken());
                map.put(AppConstants.keyMn, number);
                map.put(AppConstants.keyFormat, AppConstants.keyJson);
                // The reply reaches onResult(type, code) through responseListener.
                LookupRequester.getInstance(getActivity()).sendRequest(responseListener, AppConstants.getOperatorUrl, map);
            }
            else {
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        }
        catch(Exception e) {

            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String amount, String info, String extra)
    {
        try {
            // Only the first argument is read. A non-empty amount replaces the field's text, and
            // the cursor moves to its end.
            if(amount != null && amount.length() > 0) {
                amountInput.setText(amount);
                amountInput.setSelection(amountInput.length());
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(bundle);
        // The fragment registers itself as all three callbacks before any request can be sent.
        responseListener = this;
        requestListener = this;
        listener = this;
        // The static field lets code outside this fragment reach onResult(amount, info, extra) on
        // the current instance.
        AppConstants.pendingOperatorInfo = listener;
        session = new SessionManager(getActivity());
        planHelper = new OperatorLookup(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The dialog can't be dismissed by the user, so only dismissProgress closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The static field lets go of this fragment, unless another one has taken it since.
        if(AppConstants.pendingOperatorInfo == listener) {
            AppConstants.pendingOperatorInfo = null;
        }
    }

    public final void selectOffer(String code)
    {
        try {
            // The list is rebuilt from the session JSON on every call. Each element must have the
            // keys operator, code, simple and roffer; a missing key throws, and the exception is
            // logged.
            mobileOperators = new ArrayList<MobileOperator>();
            // A stored string of one character or less is treated as having no operators, and the
            // list stays empty.
            if(session.getMobileOperatorsJson().length() > 1) {
                JSONArray jsonarray = new JSONArray(session.getMobileOperatorsJson());
                for(int k = 0; k < jsonarray.length(); k++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(k);
                    MobileOperator offerItem = new MobileOperator();
                    offerItem.setOperator(jsonobject.getString("operator"));
                    offerItem.setCode(jsonobject.getString("code"));
                    offerItem.setSimple(jsonobject.getString("simple"));
                    offerItem.setRoffer(jsonobject.getString("roffer"));
                    mobileOperators.add(offerItem);
                }
            }
            if(mobileOperators.size() > 0 && mobileOperators != null) {
                // The loop does not stop at a match, so if codes repeat, the last matching entry
                // wins. If nothing matches, the plan fields keep whatever they held before.
                for(int i = 0; i < mobileOperators.size(); i++) {
                    if(mobileOperators.get(i).getCode().equals(code)) {
                        planName = mobileOperators.get(i).getOperator();
                        planCode = mobileOperators.get(i).getCode();
                        simpleCode = mobileOperators.get(i).getSimpleCode();
                        rofferCode = mobileOperators.get(i).getRofferCode();
                    }
                }
                // Both buttons are hidden unless a plan code and name are set.
                if(planCode.length() > 0 && planName.length() > 0) {
                    if(simpleCode.length() > 0) {
                        rootView.findViewById(R.id.mdi_browseplan).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    }
                    if(rofferCode.length() > 0) {
                        rootView.findViewById(R.id.mdi_roffer).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                    }
                } else {
                    rootView.findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    rootView.findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                }
            } else {
                // With no stored operators, the plan fields are cleared and button visibility is
                // left as it was.
                planCode = "";
                planName = "";
            }
            return;
        }
        catch(Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    public final boolean checkContactPermission()
    {
        try {
            // Before API 23 the permission is granted at install, so only newer devices are
            // checked.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The permission is not requested here. The user only sees a toast, and false is
                // returned.
                Toast.makeText(getActivity(), getString(R.string.contact), Toast.LENGTH_LONG).show();
                return false;
            }
        }catch(Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            // An exception during the check also counts as not granted.
            return false;
        }
        return true;
    }

    public final void dismissProgress()
    {
        // The isShowing guards in this method and showProgress mean repeated calls have no extra
        // effect.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void loadOperators()
    {
        try {
            if(DataStore.providers != null && DataStore.providers.size() > 0) {
                // The list is rebuilt from scratch on every call. For example, providers [A
                // prepaid enabled, B postpaid, C prepaid enabled] give [placeholder, A, C].
                operatorList = new ArrayList<OperatorItem>();
                operatorList.add(0, new OperatorItem(defaultOperator, ""));
                // j always equals the list size, so each add appends in provider order.
                int j = 1;
                for(int i = 0; i < DataStore.providers.size(); i++) {
                    if(DataStore.providers.get(i).getProviderType().equals("Prepaid") && DataStore.providers.get(i).getEnabled().equals("true")) {
                        operatorList.add(j, new OperatorItem(DataStore.providers.get(i).getProviderName(), DataStore.providers.get(i).getIconUrl()));
                        j++;
                    }
                }

                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), R.id.txt, operatorList);
                operatorSpinner.setAdapter(spinnerAdapter);
            } else {
                // Without providers, the list is reset to the placeholder alone and the spinner's
                // adapter is not replaced. operatorCode and operatorName are left unchanged here.
                operatorList = new ArrayList<OperatorItem>();
                operatorList.add(0, new OperatorItem(defaultOperator, ""));
            }
        }catch(Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public final void showProgress()
    {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final boolean validateAmount()
    {
        try {
            // Only emptiness after trimming is checked, so any non-blank text, such as "0",
            // passes. If an exception is thrown, it is logged and the amount counts as valid.
            if(amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amountp));
                focusField(amountInput);
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
            }
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return true;
    }

    public final boolean validateNumber()
    {
        try {
            // The number is judged by its trimmed length: 0 gives the empty-number error, 1 to 9
            // give the invalid-number error, and 10 or more pass. For example, "98765" fails and
            // "9876543210" passes.
            if(numberInput.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.err_msg_numberp));
                focusField(numberInput);
                return false;
            } else if(numberInput.getText().toString().trim().length() > 9) {
                numberLayout.setErrorEnabled(false);
            } else {
                numberLayout.setError(getString(R.string.err_v_msg_numberp));
                focusField(numberInput);
                return false;
            }
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return true;
    }


    public final boolean validateOperator()
    {
        try {
            // If operatorName is still null, equals throws, the catch logs it and false is
            // returned.
            if(operatorName.equals("--Select Operator--")) {
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                messageDialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                messageDialog.show();
                return false;
            }
            return true;
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View view)
    {
        try {
            switch(view.getId()) {
                // Any id not listed below returns without doing anything.
                default:
                    return;
                case R.id.recharge:
                    // The checks short-circuit in order, so only the first failing field shows its
                    // error and takes focus.
                    if(validateNumber() && validateAmount() && validateOperator()) {
                        MessageDialog messageDialog = new MessageDialog(getActivity(), 0);
                        messageDialog.setTitleText(operatorName);
                        // Shows the trimmed number and amount, for example "9876543210 = 100". The
                        // recharge itself is started only from the confirm listener.
                        messageDialog.setContentText(numberInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim());
                        messageDialog.setCancelText(getActivity().getString(R.string.cancel));
                        messageDialog.setConfirmText(getActivity().getString(R.string.confirm));
                        messageDialog.showCancelButton(true);
                        messageDialog.setCancelClickListener(new DismissClickListener(this));
                        messageDialog.setConfirmClickListener(new RechargeConfirmListener(this));
                        messageDialog.show();
                    }
                    return;

                case R.id.cancel:
                    // Cancel clears both fields and rebuilds the operator list. The plan fields
                    // and operatorCode keep their values.
                    numberInput.setText("");
                    amountInput.setText("");
                    loadOperators();
                    return;

                case R.id.mdi_browseplan:
                    try {
                        // The plan screen needs only a valid number. It receives the current
                        // planCode and planName, which may be empty.
                        if(validateNumber()) {
                            Intent intent = new Intent(getActivity(), PlanActivity.class);
                            intent.putExtra(AppConstants.keyTypeMplan, AppConstants.mobileType);
                            intent.putExtra(AppConstants.simpleRofferType, AppConstants.simpleType);
                            intent.putExtra(AppConstants.keyOpCode, planCode);
                            intent.putExtra(AppConstants.keyOpName, planName);
                            intent.putExtra(AppConstants.keyInputNumber, numberInput.getText().toString().trim());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                        ErrorLogger.log(TAG + "  mdi_clipboard_account");
                        ErrorLogger.log(exception);
                    }
                    return;

                case R.id.mdi_roffer:
                    try {
                        if(validateNumber())
                        {
                            Intent intent = new Intent(getActivity(), PlanActivity.class);
                            intent.putExtra(AppConstants.keyTypeMplan, AppConstants.mobileType);
                            // Same as browse plan except for the roffer type extra.
                            intent.putExtra(AppConstants.simpleRofferType, AppConstants.rofferType);
                            intent.putExtra(AppConstants.keyOpCode, planCode);
                            intent.putExtra(AppConstants.keyOpName, planName);
                            intent.putExtra(AppConstants.keyInputNumber, numberInput.getText().toString().trim());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                        ErrorLogger.log(TAG + "  mdi_clipboard_account");
                        ErrorLogger.log(exception);
                    }
                    return;
            }
        }
        catch(Exception exception) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(exception);
            exception.printStackTrace();
        }
    }

    /**
     * Watches the number field and turns typing into an operator lookup or a reset of the operator
     * list.
     */
    private class NumberTextWatcher implements TextWatcher
    {

        public View view;

        @Override
        public void afterTextChanged(Editable editable)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
            // Only the prepaid number field is handled, which is the one view this fragment
            // attaches the watcher to.
            if(view.getId() == R.id.input_prepaidnumber) {

                try {
                    String number = PrepaidFragment.getNumberInput(PrepaidFragment.this).getText().toString().toLowerCase(Locale.getDefault());
                    // The operator is looked up from the first four digits
                    if(number.length() == 4) {
                        lookupOperatorStatic(PrepaidFragment.this, number);
                    } else if(number.length() < 4) {
                        loadOperators(PrepaidFragment.this);
                    }
                }
                catch(Exception e)
                {
                    ErrorLogger.log(getLogTag());
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }
            }
        }

        public NumberTextWatcher(View watchedView)
        {
            super();
            view = watchedView;
        }

    }


}
