/*
 * Runs a form screen that checks a remitter's details and OTP, then sends the OTP for remitter
 * validation. onCreate fills the fields from SessionManager, hides the send-OTP button and wires
 * the add button to onClick. onClick runs the validators in a fixed order and, only if all pass,
 * calls submitRemitter. submitRemitter shows a blocking progress dialog and posts the session
 * token, mobile, remitter id and typed OTP with this activity as the ResponseListener. onResult
 * picks a dialog from the reply code together with the stored verification flag.
 */
package com.ixmefen.ipaydmr.activity;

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
import android.widget.TextView;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RemitterNotVerifiedListener;
import unnamed.RemitterValidateRequest;
import unnamed.ResponseListener;
import unnamed.SenderVerifiedNavigator;
import unnamed.SessionManager;

public class IPayCreateSenderIsVerifiedActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

  /**
   * Passed to ErrorLogger.logMessage when submitRemitter throws, so the log entry names this
   * screen.
   */
  public static final String TAG = IPayCreateSenderIsVerifiedActivity.class.getSimpleName();
  public Context context;
  /**
   * Holds this activity so submitRemitter can hand it to the request as the callback target.
   */
  public ResponseListener responseListener;
  public Toolbar toolbar;
  public EditText usernameInput, firstNameInput, surnameInput,otpInput, addressInput ;
  public TextView usernameError, firstNameError, surnameError,otpError, addressError;
  public CoordinatorLayout coordinatorLayout;
  public SessionManager session;
  public ProgressDialog progressDialog;
  public String gender = "MALE";

  static {
      // Runs once when the class loads, before any instance inflates its layout, so vector
      // drawables from resources are usable on every screen of this class.
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Starts with the keyboard hidden, but focusView(toolbar) below can switch this to always
      // visible if the toolbar accepts focus.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      setContentView(R.layout.activity_ipay_remitter);
      context = this;
      responseListener = this;
      progressDialog = new ProgressDialog(context);
      progressDialog.setCancelable(false);
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      session = new SessionManager(getApplicationContext());
      toolbar.setTitle(getResources().getString(R.string.add_remitter));
      focusView(toolbar);
      toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
              finish();
          }
      });

      coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
      usernameInput = (EditText) findViewById(R.id.input_username);
      // The username is filled from the session on every launch, whatever the verification flag.
      usernameInput.setText(session.getIpayCustomer());
      usernameError = (TextView) findViewById(R.id.errorinputUserName);
      firstNameInput = (EditText) findViewById(R.id.input_first);
      firstNameError = (TextView) findViewById(R.id.errorinputFirst);
      surnameInput = (EditText) findViewById(R.id.input_surname);
      surnameError = (TextView) findViewById(R.id.errorinputSurname);
      addressInput = (EditText)findViewById(R.id.input_address);
      addressError = (TextView)findViewById(R.id.errorinputAddress);
      otpInput = (EditText)findViewById(R.id.input_otp);
      otpError = (TextView)findViewById(R.id.errorinputotp);

      // Only when the stored flag is "0" are the name and address prefilled; the address field
      // takes the stored pincode and the surname is cleared.
      if (session.getIpayIsVerified().equals("0")){
        usernameInput.setText(session.getIpayCustomer());
        firstNameInput.setText(session.getIpayName());
        surnameInput.setText("");
        addressInput.setText(session.getIpayPincode());
      }

      // With the send-OTP button gone, the add button is the only action, so the user must type an
      // OTP received by other means.
      findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
      findViewById(R.id.btn_add).setOnClickListener(this);
      findViewById(R.id.btn_add).setVisibility(View.VISIBLE);


      // The OTP field gets no watcher, so its error text stays visible until the next tap on the
      // add button runs validateOtp again.
      usernameInput.addTextChangedListener(new ErrorClearingWatcher(usernameInput));
      firstNameInput.addTextChangedListener(new ErrorClearingWatcher(firstNameInput));
      surnameInput.addTextChangedListener(new ErrorClearingWatcher(surnameInput));
      addressInput.addTextChangedListener(new ErrorClearingWatcher(addressInput));

  }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.btn_add:
                    try {
                        // The && chain stops at the first failing check, so only that field shows
                        // its error and takes focus. For example, an empty first name and an empty
                        // OTP show just the first-name error.
                        if (validateUsername() && validateFirstName() && validateSurname() && validateAddress() && validateOtp()) {
                            submitRemitter(otpInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the trace; the outer catch, which also
                        // logs, is reached only by exceptions thrown outside it.
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

   public final void submitRemitter(String otp) {
      try {
        if (AppUtils.instance.isNetworkAvailable(context)) {
          progressDialog.setMessage(getResources().getString(R.string.please_wait));
          // The progress dialog is not cancelable (set in onCreate), so it stays up until
          // onResult calls dismissProgress.
          showProgress();
          Map<String, String> params = new HashMap<String, String>();
          params.put(AppConstants.keyApiToken, session.getUserApiToken());
          // The mobile sent comes from the session, not from usernameInput, so editing the
          // username field does not change what is submitted.
          params.put("mobile", session.getIpayCustomer());
          params.put("remitter_id", session.getIpayId());
          params.put("otp", otp);
          params.put(AppConstants.keyFormat, AppConstants.keyJson);
          // The reply arrives through this activity's onResult, which dismisses the progress
          // dialog first.
          RemitterValidateRequest.getInstance(context).send(responseListener, AppConstants.ipayRemitterValidateUrl, params);

        } else {
          // Without a network the request is never built and the progress dialog is never shown,
          // so there is nothing to dismiss.
          MessageDialog messageDialog = new MessageDialog(context, 3);
          messageDialog.setTitleText(getString(R.string.oops));
          messageDialog.setContentText(getString(R.string.network_conn));
          messageDialog.show();
        }
      } catch (Exception e) {
        ErrorLogger.logMessage(TAG);
        ErrorLogger.logException(e);
        e.printStackTrace();
      }
    }


    @Override
    public void onResult(String code, String message) {
        try {
            MessageDialog messageDialog;
            // Runs before the dialog choice so the non-cancelable progress dialog is gone on every
            // outcome, including when the code below throws.
            dismissProgress();
            // The "TXN0" code alone does not choose the outcome; the stored verification flag does.
            // A "TXN0" reply while the flag is neither "0" nor "1" falls through to the generic
            // error dialog.
            if (code.equals("TXN0") && session.getIpayIsVerified().equals("0")) {
                messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(context.getResources().getString(R.string.oops));
                messageDialog.setContentText(message);
                messageDialog.setConfirmText(context.getResources().getString(R.string.ok));
                messageDialog.setConfirmClickListener(new RemitterNotVerifiedListener(this));

            } else if (code.equals("TXN0") && session.getIpayIsVerified().equals("1")) {
              // On success the typed fields are cleared but the username is kept, so it stays
              // filled if the user returns to this form.
              firstNameInput.setText("");
              surnameInput.setText("");
              addressInput.setText("");
              otpInput.setText("");
                messageDialog = new MessageDialog(context, 2);
                messageDialog.setTitleText(context.getResources().getString(R.string.success));
                messageDialog.setContentText(message);
                messageDialog.setConfirmText(context.getResources().getString(R.string.ok));
                messageDialog.setConfirmClickListener(new SenderVerifiedNavigator(this));
            }
            else {
                // This branch gives no confirm text or listener, unlike the two "TXN0" branches,
                // so the dialog has no follow-up action.
                messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(context.getResources().getString(R.string.oops));
                messageDialog.setContentText(message);
            }
            // Each branch assigns messageDialog, so it is never unassigned here.
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }

    }

    /**
     * The isShowing checks let dismissProgress and showProgress be called repeatedly without a
     * second dismiss or show.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    public final void focusView(View v) {
        // The soft input mode changes only when the view actually takes focus.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    public final boolean validateUsername() {
        boolean isValid = true;
        try {
            // Trimmed length decides the outcome: 0 gives the empty message, 1 to 9 gives the
            // second message, and 10 or more passes. For example, "98765" has length 5 and fails,
            // while "9876543210" has length 10 and passes.
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                isValid = false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                isValid = false;
            } else {
                usernameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            // Any exception counts as a failure, so onClick never submits after an error inside a
            // validator.
            isValid = false;
        }
        return isValid;
    }

    public final boolean validateFirstName() {
        boolean isValid = true;
        try {
            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameError.setText(getString(R.string.err_msg_remitter_name));
                firstNameError.setVisibility(View.VISIBLE);
                focusView(firstNameInput);
                isValid = false;
            } else {
                firstNameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            isValid = false;
        }
        return isValid;
    }

    public final boolean validateSurname() {
        boolean isValid = true;
        try {
            if (surnameInput.getText().toString().trim().length() < 1) {
                surnameError.setText(getString(R.string.err_msg_remitter_surname));
                surnameError.setVisibility(View.VISIBLE);
                focusView(surnameInput);
                isValid = false;
            } else {
                surnameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            isValid = false;
        }
        return isValid;
    }

    public final boolean validateAddress() {
        boolean isValid = true;
        try {
            if (addressInput.getText().toString().trim().length() < 1) {
                // The address field is checked only for being non-empty, and its error uses the
                // pincode message.
                addressError.setText(getString(R.string.err_msg_pincode));
                addressError.setVisibility(View.VISIBLE);
                focusView(addressInput);
                isValid = false;
            } else {
                addressError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            isValid = false;
        }
        return isValid;
    }
  public final boolean validateOtp() {
    boolean isValid = true;
    try {
      if (otpInput.getText().toString().trim().length() < 1) {
        otpError.setText(getString(R.string.err_msg_otp));
        otpError.setVisibility(View.VISIBLE);
        focusView(otpInput);
        isValid = false;
      } else {
        otpError.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorLogger.logException(e);
      isValid = false;
    }
    return isValid;
  }

    // Re-validates the edited field, or hides its error once the field is cleared.
    private class ErrorClearingWatcher implements TextWatcher {
        /**
         * Its id chooses which field's check runs after each edit.
         */
        public View view;

        public ErrorClearingWatcher(View v) {
            this.view = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Ids other than the four wired fields match no case, so nothing happens for them.
                switch (view.getId()) {
                    case R.id.input_username:
                        // A non-empty field is checked again on every keystroke. For example, the
                        // username error stays until the tenth character is typed and then hides.
                        // Clearing the field hides the error instead of showing the empty-field
                        // message.
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_first:
                        if (!firstNameInput.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        } else {
                            firstNameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_surname:
                        if (!surnameInput.getText().toString().trim().isEmpty()) {
                            validateSurname();
                        } else {
                            surnameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_address:
                        if (!addressInput.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {
                            addressError.setVisibility(View.GONE);
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.logException(e);
            }

        }
    }

}
