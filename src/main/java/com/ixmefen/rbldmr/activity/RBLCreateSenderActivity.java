/*
 * Collects a sender's name, gender, date of birth and address for the customer stored in the
 * session, and checks each field before it registers the sender. onCreate binds the views,
 * attaches the click, gender and text listeners, and then starts a keep-alive for the stored
 * session. Both the keep-alive and the registration request report to onResult through
 * responseListener, which is this activity. The Add button runs the validators in order and
 * submits the trimmed values. Each text watcher re-runs only its own field's validator while the
 * user types. The date picker fills the birth field and keeps the picked day, month and year as
 * the next starting point.
 */
package com.ixmefen.rbldmr.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.RblSenderRequest;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.GenderCheckedListener;
import unnamed.MessageDialog;
import unnamed.SenderCreateDialogListener;
import unnamed.ResponseListener;
import unnamed.RblSessionRequest;
import unnamed.SessionManager;

/**
 * Sender registration form. It validates input locally, posts to the registration endpoint, and
 * shows the server result through onResult.
 */
public class RBLCreateSenderActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = RBLCreateSenderActivity.class.getSimpleName();
    public EditText usernameInput, firstNameInput, birthInput, addressInput, lastNameInput;
    public RadioGroup genderGroup;
    public TextView errorUsername, errorFirstName, errorLastName, errorBirth, errorAddress;
    public DatePickerDialog datePicker;
    /**
     * Sent unchanged with the registration request, so it stays MALE unless something assigns this
     * public field.
     */
    public String gender = "MALE";
    public ProgressDialog progressDialog;
    public SessionManager session;
    public Context context;
    public ResponseListener responseListener;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Starting date for the picker. DatePickerDialog months are zero-based, so month = 1 with year
     * 1980 opens at 1 February 1980.
     */
    public int day = 1, month = 1, year = 1980;

    static {
        // Runs once when the class loads, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus. If requestFocus
     * returns false, the current soft input mode is kept.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Both requests from this screen report here. A live keep-alive reply ("KA0") opens no
     * dialog; a refused one does.
     */
    @Override
    public void onResult(String code, String message) {
        try {
            // Runs for every reply, the keep-alive included, so a pending registration spinner is
            // always cleared before the code is checked.
            hideProgress();
            if (code.equals("KA0")) {
                return;
            }
            MessageDialog messageDialog;
            // "SR0" is the only status treated as success. Every other status, including a
            // refused keep-alive, takes the error path. An exception, for example from a null
            // status, is caught below, so no dialog is shown.
            if (code.equals("SR0")) {
                // Clearing these fields fires their text watchers with empty text, which hides any
                // error shown for them. The username field is not cleared, so it keeps the session
                // customer.
                firstNameInput.setText("");
                lastNameInput.setText("");
                birthInput.setText("");
                addressInput.setText("");
                messageDialog = new MessageDialog(context, 2);
                messageDialog.setTitleText(context.getResources().getString(R.string.success));
                messageDialog.setContentText(message);
                messageDialog.setConfirmText(context.getResources().getString(R.string.ok));
                // Only the success dialog gets a confirm listener. The error dialog uses the
                // dialog's default confirm behaviour.
                messageDialog.setConfirmClickListener(new SenderCreateDialogListener(RBLCreateSenderActivity.this));
            }
            else
            {
                messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(context.getResources().getString(R.string.oops));
                messageDialog.setContentText(message);
            }
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }

    /**
     * Sends the registration only when a network is available. The session token, session ID and
     * customer mobile are added here, so the caller passes only the form values.
     */
    public final void submitSender(String firstname, String lastname, String gender, String birth, String pincode) {
        try {
            // When offline, no progress dialog is shown and no request is made, so onResult is
            // never called for this attempt.
            if (AppUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConstants.keyApiToken, session.getUserApiToken());
                hashmap.put("SessionID", session.getRblSession());
                hashmap.put("FirstName", firstname);
                hashmap.put("LastName", lastname);
                hashmap.put("Gender", gender);
                hashmap.put("DateOfBirth", birth);
                // The mobile sent is the session customer. The username field is only validated,
                // and its text is not part of the request.
                hashmap.put("Mobile", session.getRblCustomer());
                hashmap.put("Pincode", pincode);
                hashmap.put(AppConstants.keyFormat, AppConstants.keyJson);
                // The progress dialog is shown before sending and is dismissed again only by
                // onResult.
                RblSenderRequest.getInstance(context).sendRequest(responseListener, AppConstants.rblSenderRegistrationUrl, hashmap);
            } else {
                final MessageDialog messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    /**
     * Runs without a progress dialog. Its reply still goes to onResult, where "KA0" returns
     * quietly and any other code shows the error dialog.
     */
    public final void keepSessionAlive() {
        try {
            if (AppUtils.instance.isNetworkAvailable(context)) {
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConstants.keyApiToken, session.getUserApiToken());
                hashmap.put("SessionID", session.getRblSession());
                hashmap.put(AppConstants.keyFormat, AppConstants.keyJson);
                RblSessionRequest.getInstance(context).sendRequest(responseListener, AppConstants.rblKeepAliveUrl, hashmap);
            } else {
                final MessageDialog messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when nothing is showing. onResult relies on this for keep-alive replies, which
     * never opened the dialog.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * The isShowing guard keeps repeated submits from calling show again on a dialog that is
     * already up.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }


    /**
     * Creates a new dialog on each call, starting at the last date picked, or at the default from
     * the fields if none has been picked.
     */
    public final void showDatePicker() {
        try {
            datePicker = new DatePickerDialog(RBLCreateSenderActivity.this, new DateSetListener(RBLCreateSenderActivity.this), year, month, day);
            datePicker.show();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            // Only the calendar icon and the Add button are registered with this listener. Any
            // other id falls through and does nothing.
            switch (view.getId()) {
                case R.id.calendar:
                    try {
                        showDatePicker();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_add:
                    try {
                        // The && chain stops at the first failing check, so only that field shows
                        // an error and receives focus. Later fields are not re-checked until it
                        // passes.
                        if (validateUsername() && validateFirstName() && validateLastName() && validateBirth() && validateAddress()) {
                            // The address field's text is passed as the pincode argument, so it is
                            // sent under the "Pincode" key.
                            submitSender(firstNameInput.getText().toString().trim(), lastNameInput.getText().toString().trim(), gender, birthInput.getText().toString().trim(), addressInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry. The focusView call on the toolbar below can switch
        // this to always visible if the toolbar takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_rbl_createsender);
        context = this;
        // Both request classes are handed this listener, so their replies come back to onResult
        // here.
        responseListener = this;
        //Initialization
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        session = new SessionManager(getApplicationContext());
        toolbar.setTitle(this.getResources().getString(R.string.add_sender));
        this.focusView(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new BackClickListener(RBLCreateSenderActivity.this));

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        usernameInput = (EditText) findViewById(R.id.input_username);
        // Filled before the text watchers are attached below, so this prefill doesn't trigger
        // validation or show an error on entry.
        usernameInput.setText(session.getRblCustomer());
        errorUsername = (TextView) findViewById(R.id.errorinputUserName);

        firstNameInput = (EditText) findViewById(R.id.input_first);
        errorFirstName = (TextView) findViewById(R.id.errorinputFirst);

        lastNameInput = (EditText) findViewById(R.id.input_last);
        errorLastName = (TextView) findViewById(R.id.errorinputLast);

        genderGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Gets the activity itself, so the gender choice is made outside this class.
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(RBLCreateSenderActivity.this));

        birthInput = (EditText) findViewById(R.id.input_birth);
        errorBirth = (TextView) findViewById(R.id.errorinputBirth);

        addressInput = (EditText) findViewById(R.id.input_address);
        errorAddress = (TextView) findViewById(R.id.errorinputAddress);

        findViewById(R.id.calendar).setOnClickListener(this);

        findViewById(R.id.btn_add).setOnClickListener(this);

        // Each watcher is tied to one field and re-validates only that field.
        usernameInput.addTextChangedListener(new ErrorClearingWatcher(usernameInput));
        firstNameInput.addTextChangedListener(new ErrorClearingWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new ErrorClearingWatcher(lastNameInput));
        birthInput.addTextChangedListener(new ErrorClearingWatcher(birthInput));
        addressInput.addTextChangedListener(new ErrorClearingWatcher(addressInput));

        // Called last, after session, progressDialog and responseListener are set, because the
        // request and its reply use all three.
        keepSessionAlive();
    }


    /**
     * Needs at least one non-space character. On failure it shows the error, focuses the field and
     * returns false. Any exception also returns false, which blocks submission.
     */
    public final boolean validateAddress() {
        try {
            if (addressInput.getText().toString().trim().length() < 1) {
                errorAddress.setText(getString(R.string.err_msg_address));
                errorAddress.setVisibility(View.VISIBLE);
                focusView(addressInput);
                return false;
            } else {
                errorAddress.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Checks for an empty value first, then checks the date with AppUtils.isValidDate. Each
     * failure has its own message.
     */
    public final boolean validateBirth() {
        try {
            if (birthInput.getText().toString().trim().length() < 1) {
                errorBirth.setText(getString(R.string.err_msg_dateofbirth));
                errorBirth.setVisibility(View.VISIBLE);
                focusView(birthInput);
                return false;
            } else if (!AppUtils.instance.isValidDate(birthInput.getText().toString().trim())) {
                errorBirth.setText(getString(R.string.err_msg_valid_dateofbirth));
                errorBirth.setVisibility(View.VISIBLE);
                focusView(birthInput);
                return false;
            } else {
                errorBirth.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Same rule as the last name: at least one non-space character after trimming.
     */
    public final boolean validateFirstName() {
        try {
            if (firstNameInput.getText().toString().trim().length() < 1) {
                errorFirstName.setText(getString(R.string.err_msg_first_name));
                errorFirstName.setVisibility(View.VISIBLE);
                focusView(firstNameInput);
                return false;
            } else {
                errorFirstName.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
        return false;
    }

    public final boolean validateLastName() {
        try {
            if (lastNameInput.getText().toString().trim().length() < 1) {
                errorLastName.setText(getString(R.string.err_msg_last_name));
                errorLastName.setVisibility(View.VISIBLE);
                focusView(lastNameInput);
                return false;
            } else {
                errorLastName.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Needs a trimmed length of at least 10. An empty value gets the "required" message, and 1 to
     * 9 characters get the length message.
     */
    public final boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                errorUsername.setText(getString(R.string.err_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                errorUsername.setText(getString(R.string.err_v_msg_usernamep));
                errorUsername.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
                errorUsername.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
        return false;
    }


    /**
     * Re-checks a single field as its text changes, using the view passed in to decide which field
     * that is.
     */
    private class ErrorClearingWatcher implements TextWatcher {

        public View view;

        public ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * An empty field only hides its error and gets no focus change. A non-empty one re-runs
         * its validator, which can show an error and move focus to that field.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else {
                            errorUsername.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_first:
                        if (!firstNameInput.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        } else {
                            errorFirstName.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_last:
                        if (!lastNameInput.getText().toString().trim().isEmpty()) {
                            validateLastName();
                        } else {
                            errorLastName.setVisibility(View.GONE);
                        }
                        break;
                    // Text written by the date picker also arrives here, so a picked date is
                    // re-validated at once.
                    case R.id.input_birth:
                        if (!birthInput.getText().toString().trim().isEmpty()) {
                            validateBirth();
                        } else {
                            errorBirth.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_address:
                        if (!addressInput.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {
                            errorAddress.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.log(e);
            }
        }
    }


    /**
     * Writes the picked date of birth into its field and keeps it as the picker's next start.
     */
    private static final class DateSetListener implements DatePickerDialog.OnDateSetListener {
        /**
         * The nested class is static, so it reaches the activity only through this explicit
         * reference.
         */
        private final RBLCreateSenderActivity activity;

        DateSetListener(RBLCreateSenderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker and Calendar both use zero-based months, so monthOfYear is passed through
            // unchanged. Picking 5 March 1990 gives monthOfYear 2.
            java.util.Calendar date = new java.util.GregorianCalendar(year, monthOfYear, dayOfMonth);
            // Formats with AppConstants.dateFormatDisplay in the default locale. The resulting
            // text must also pass validateBirth, which the birth field's watcher runs.
            activity.birthInput.setText(new java.text.SimpleDateFormat(AppConstants.dateFormatDisplay).format(date.getTime()));
            activity.year = year;
            activity.month = monthOfYear;
            activity.day = dayOfMonth;
        }
    }
}
