/*
 * Looks up recharge offers for a mobile number and an operator, then lists them. onCreateView
 * reads the operator code, operator name and number from the fragment arguments. When both code
 * and name are present, the spinner holds only the matching operator; otherwise it holds every
 * operator whose "roffer" value is longer than one character. Both paths parse the operator JSON
 * stored in the session and publish every parsed operator to ItemHolder.operators.
 * OperatorSelectionListener and OfferClickHandler receive this fragment and work through
 * selectedOperator, relaySendOfferRequest and getNumberInput. The reply comes to onResult, and on
 * "SUCCESS" showOffers builds the list from ItemHolder.items.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists operators for the offers lookup and shows the offers returned by adisMobileROfferUrl. The
 * number comes from the arguments or from typing.
 */
public class RechargeOffersFragment extends  BaseFragment implements ResponseListener {
    public static final String TAG = "RechargeOffersFragment";
    public View rootView;
    public EditText numberInput;
    public OffersAdapter offersAdapter;
    /**
     * Every parsed operator, including those left out of the spinner.
     */
    public List<MobileOperator> operators;

    /**
     * Only the rows shown in the spinner, so its positions do not line up with operators.
     */
    public ArrayList<SpinnerEntry> spinnerItems;

    public Spinner operatorSpinner;
    /**
     * Starts equal to defaultOperatorLabel, which is how isOperatorSelectedCheck tells that
     * nothing has been chosen yet.
     */
    public String selectedOperator = "Select Operator";
    public String defaultOperatorLabel = "Select Operator";

    public SessionManager session;
    public ProgressDialog progressDialog;

    /**
     * These three are static, so the values read in onCreateView are shared by every instance
     * until the next view creation overwrites them.
     */
    public static String opcodeArg = "OPCODE";
    public static String opnameArg = "OPNAME";
    public static String numberArg = "";
    public ResponseListener resultListener;
    /** The offer list's touch listener, replaced on each reply so that one tap runs it once. */
    public RecyclerItemClickListener offerTouchListener;

    /**
     * Sets no arguments; the caller must add them with setArguments before the view is created,
     * since onCreateView reads keyOpCode, keyOpName and keyInputNumber from them.
     */
    public static RechargeOffersFragment newInstance() {
        return new RechargeOffersFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_planroffers, container, false);

        try {
            opcodeArg = getArguments().getString(AppConstants.keyOpCode);
            opnameArg = getArguments().getString(AppConstants.keyOpName);
            numberArg = getArguments().getString(AppConstants.keyInputNumber);
            operatorSpinner = (Spinner) rootView.findViewById(R.id.select_op);
            // Both code and name must be non-empty to restrict the list. A missing key makes
            // length() throw, and the catch then skips the rest of the wiring below.
            if (opcodeArg.length() > 0 && opnameArg.length() > 0) {
                populateOperators(opcodeArg);
            } else {
                populateSpinner();
            }

            operatorSpinner.setOnItemSelectedListener(new OperatorSelectionListener(this));

            numberInput = (EditText) rootView.findViewById(R.id.input_number);
            // Only a number of exactly 10 characters is filled in and locked, with the cursor
            // moved to its end. The watcher is added afterwards, so filling the field does not
            // trigger it.
            if(numberArg.length()==10) {
                numberInput.setClickable(false);
                numberInput.setFocusable(false);
                numberInput.setText(numberArg);
                numberInput.setSelection(numberInput.length());
                numberInput.setEnabled(false);
            }
            numberInput.addTextChangedListener(new NumberTextWatcher(numberInput));
        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Lists only the operator whose code matches and whose "roffer" value is longer than 1
     * character. If nothing matches, the placeholder row is shown instead. operators still collects
     * every operator for ItemHolder.
     */
    public final void populateOperators(String selectedOperator) {
        try {

            // When there is no activity or no stored JSON, nothing is rebuilt and the spinner
            // keeps its current adapter.
            if (getActivity() != null && session.getMobileOperatorsJson() != null && session.getMobileOperatorsJson().length() > 0) {
                operators = new ArrayList<>();
                spinnerItems = new ArrayList<>();

                JSONArray jOperators = new JSONArray(session.getMobileOperatorsJson());
                for (int i = 0; i < jOperators.length(); i++) {
                    // getString throws if any of the four keys is missing, which abandons the
                    // whole build, including the ItemHolder update.
                    JSONObject jOperator = jOperators.getJSONObject(i);
                    MobileOperator offer = new MobileOperator();
                    offer.setOperator(jOperator.getString("operator"));
                    offer.setCode(jOperator.getString("code"));
                    offer.setSimple(jOperator.getString("simple"));
                    offer.setRoffer(jOperator.getString("roffer"));
                    operators.add(offer);
                    if (jOperator.getString("roffer").length() > 1) {
                        // The parameter, not the field of the same name, is compared here, and it
                        // holds an operator code. Each match is inserted at index 0, so with
                        // repeated codes the last match ends up first.
                        if(jOperator.getString("code").equals(selectedOperator))
                            spinnerItems.add(0, new SpinnerEntry(jOperator.getString("operator"), R.drawable.ic_tower));
                    }
                }
                if (spinnerItems.size() == 0) {
                    spinnerItems.add(0, new SpinnerEntry(defaultOperatorLabel, R.drawable.ic_finger_right_direction));
                }
                ItemHolder.operators = operators;
                CircleSpinnerAdapter adapter = new CircleSpinnerAdapter(getActivity(), R.id.custome_txt,
                        spinnerItems, 14, getResources().getColor(R.color.white), 48);
                operatorSpinner.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

    /**
     * Example: operators A with roffer "xy", B with roffer "" and C with roffer "abc" give spinner
     * rows [placeholder, A, C] and ids A=1, B=2, C=3, so C sits at position 2 but has id 3.
     */
    public final void populateSpinner(){
    try {
        if (getActivity() != null && session.getMobileOperatorsJson() != null && session.getMobileOperatorsJson().length() > 0) {
            operators = new ArrayList<>();
            spinnerItems = new ArrayList<>();
            spinnerItems.add(0, new SpinnerEntry(defaultOperatorLabel, R.drawable.ic_finger_right_direction));

            JSONArray jOperators = new JSONArray(session.getMobileOperatorsJson());
            int id = 1;
            for (int i = 0; i < jOperators.length(); i++) {
                JSONObject jOperator = jOperators.getJSONObject(i);
                MobileOperator offer = new MobileOperator();
                offer.setId(id + "");
                offer.setOperator(jOperator.getString("operator"));
                offer.setCode(jOperator.getString("code"));
                offer.setSimple(jOperator.getString("simple"));
                offer.setRoffer(jOperator.getString("roffer"));
                operators.add(offer);
                if (jOperator.getString("roffer").length() > 1) {
                    // Appended after the rows already listed; id counts every operator, skipped
                    // ones included.
                    spinnerItems.add(new SpinnerEntry(jOperator.getString("operator"), R.drawable.ic_tower));
                }
                id++;
            }

            // ItemHolder.operators is replaced only after every entry has parsed.
            ItemHolder.operators = operators;
            CircleSpinnerAdapter adapter = new CircleSpinnerAdapter(getActivity(), R.id.custome_txt,
                    spinnerItems, 14, getResources().getColor(R.color.white), 48);
            operatorSpinner.setAdapter(adapter);
        }
    }catch (Exception e){
        e.printStackTrace();
        ErrorLogger.logException(e);
    }

    }

    /**
     * The reply arrives in onResult(). On success the offers are read from ItemHolder.items,
     * not from this method.
     */
    public final void sendOfferRequest(String opCode, String number) {
        try {

            // When offline, no request is sent and onResult is not called, so the progress dialog
            // is never shown.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // Unlike the other requests, this one authenticates with the session's token and
                // username under the separate keyApiTokenAdis and keyUserName keys.
                params.put(AppConstants.keyApiTokenAdis, session.getToken());
                params.put(AppConstants.keyUserName, session.getUsername());
                params.put(AppConstants.keyOpCodeAdis, opCode);
                params.put(AppConstants.keyNumberAdis, number);
                // resultListener is set in onCreate; the loader sends its reply to it.
                RofferLoader.getInstance(getActivity()).fetchData(resultListener, AppConstants.adisMobileROfferUrl, params);
            } else {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                sweetAlertDialog.setContentText(getActivity().getResources().getString(R.string.network_conn));
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is set to hide the keyboard before super.onCreate, which matches the other
        // fragments.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        // Must be set before sendOfferRequest runs, because that method passes this field as the
        // reply target.
        resultListener = this;
        progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so it stays up until onResult dismisses it.
        progressDialog.setCancelable(false);
    }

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
     * Returns true when selectedOperator differs from the placeholder label, and false on any
     * exception, such as a null selectedOperator.
     */
    public final boolean isOperatorSelectedCheck() {
        try {
            if (selectedOperator.equals(defaultOperatorLabel))
                return false;
            else return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onResult(String resultStatus, String resultMessage) {
        try {
            // Dismissed first so the dialog closes for every status.
            dismissProgress();
            if (resultStatus.equals("SUCCESS")) {
                showOffers();
            } else if (resultStatus.equals("FAILED")) {
                // "FAILED", "ERROR" and any other status all show the reply's message; they differ
                // only in the dialog type number passed.
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 1);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(resultMessage);
                sweetAlertDialog.show();
            } else if (resultStatus.equals("ERROR")) {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(resultMessage);
                sweetAlertDialog.show();
            } else {
                MessageDialog sweetAlertDialog = new MessageDialog(getActivity(), 3);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(resultMessage);
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the RecyclerView's touch listener, so repeated successful responses keep
     * one click handler.
     */
    public void showOffers() {
        try {
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
            // A new adapter is built from ItemHolder.items on every successful reply, so the list
            // always shows the latest offers.
            offersAdapter = new OffersAdapter(getActivity(), ItemHolder.items, "");
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(offersAdapter);
            recyclerView.removeOnItemTouchListener(offerTouchListener);
            offerTouchListener = new RecyclerItemClickListener(getActivity(),
                    recyclerView, new OfferClickHandler(this));
            recyclerView.addOnItemTouchListener(offerTouchListener);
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
     * Forwards its arguments unchanged to sendOfferRequest.
     */
    protected void relaySendOfferRequest(String opCode, String inputNumber) {
        sendOfferRequest(opCode, inputNumber);
    }

    protected String getSelectedOperator() {
        return selectedOperator;
    }

    protected void setSelectedOperator(String selectedOperator) {
        this.selectedOperator = selectedOperator;
    }

    protected String getDefaultOperatorLabel() {
        return defaultOperatorLabel;
    }

    protected EditText getNumberInput() {
        return numberInput;
    }

    /**
     * Watches the number field. Once the trimmed text is exactly 10 characters, it hides the
     * keyboard and sets the window mode so the keyboard stays hidden.
     */
    private class NumberTextWatcher implements TextWatcher {
        public View targetv;

        private NumberTextWatcher(View numberInputView) {
            targetv = numberInputView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The id check limits the reaction to input_number, even though this watcher is only
            // attached to that field here.
            if (targetv.getId() ==  R.id.input_number) {
                try {
                    if (!numberInput.getText().toString().trim().isEmpty()
                            && numberInput.getText().toString().trim().length() == 10) {
                        isOperatorSelectedCheck();
                        try {
                            // A failure while hiding the keyboard is swallowed, so the window mode
                            // change below still runs.
                            InputMethodManager imm = (InputMethodManager)
                                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The suffix sets this watcher's log entries apart from those of the
                    // fragment's other methods.
                    ErrorLogger.log(RechargeOffersFragment.TAG + "  input_pn");
                    ErrorLogger.logException(e);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
