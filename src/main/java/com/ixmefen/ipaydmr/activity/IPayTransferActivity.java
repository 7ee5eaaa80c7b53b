/*
 * Screen for sending a money transfer from the session's stored sender to one beneficiary whose
 * details arrive in the launching intent's extras. onCreate binds the views, reads the beneficiary
 * fields and shows the sender's limits from SessionManager. Tapping the transfer button validates
 * the amount and opens a confirmation dialog whose listeners are given this activity.
 * submitTransfer posts the request with this activity as ResponseListener, and onResult branches
 * on the returned status string. The transferSent flag ties a sent transfer to its reply, so only
 * that reply triggers a fresh sender lookup and user-data reload.
 */
package com.ixmefen.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.design.widget.CoordinatorLayout;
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

import unnamed.AppConstants;
import unnamed.AmountLimits;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.LoginRequestManager;
import unnamed.ErrorLogger;
import unnamed.ImpsCancelListener;
import unnamed.MessageDialog;
import unnamed.NeftCancelListener;
import unnamed.NeftConfirmListener;
import unnamed.RechargeCallback;
import unnamed.ResponseListener;
import unnamed.SenderLookupApi;
import unnamed.SessionManager;
import unnamed.TransferApi;
import unnamed.TransferDialogListener;
import unnamed.TransferModeChangeListener;

public class IPayTransferActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Passed to ErrorLogger.log just before each exception that is logged rather than only
     * printed.
     */
    public static final String TAG = IPayTransferActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables can be used from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public SessionManager sessionManager;
    public ProgressDialog progressDialog;
    public ResponseListener responseListener;
    /**
     * senderName shows the stored name with the consumed limit, and limitText shows the remaining
     * monthly limit; both are refreshed in onCreate and on a "TXN" reply.
     */
    public TextView backButton, senderName, limitText, errorText, acNameText, acNoText, ifscText, bankNameText;
    public EditText amountInput;
    /**
     * The beneficiary fields stay null until onCreate finds intent extras. transferMode starts as
     * "IMPS".
     */
    public String remark = "", beneCode, bankName, acName, acNo, ifsc, transferMode = "IMPS";
    /**
     * Copied from static AppConstants fields in onCreate, so a later change to those statics is
     * not seen here. Any of them may be null, and onResult checks each one before calling it.
     */
    public RechargeCallback secondaryHandler, defaultHandler, pendingHandler;
    public RadioGroup modeGroup;
    /** True from sending a transfer until its reply. */
    public boolean transferSent;

    /**
     * Forces the soft keyboard to stay visible only when the view actually takes focus. The
     * validators use it to return the user to the amount field after an error.
     */
    public final void focusField(final View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    /**
     * Receives replies for all three requests this screen sends, because each request is handed
     * this activity as its listener. The progress dialog is hidden first, whichever branch
     * follows.
     */
    @Override
    public void onResult(final String status, final String message) {
        try {
            hideProgress();
            // Passes the same fixed arguments to the three handlers in the order pending,
            // secondary, default. Unlike the transfer branches, it leaves transferSent unchanged.
            if (status.equals("SUCCESS")) {
                if (this.pendingHandler != null) {
                    this.pendingHandler.onResponse(sessionManager, null, "1", "2");
                }
                if (this.secondaryHandler != null) {
                    this.secondaryHandler.onResponse(sessionManager, null, "1", "2");
                }
                if (this.defaultHandler != null) {
                    this.defaultHandler.onResponse(sessionManager, null, "1", "2");
                }
            } else if (status.equals("TXN")) {
                // Re-reads name and limits from SessionManager, so the labels show whatever values
                // were stored before this reply arrived.
                senderName.setText(sessionManager.getIpayName() + " ( " + AppConstants.rupeePrefix + sessionManager.getIpayConsumedLimit() + " )");
                // Double.valueOf(...).toString() normalises the stored text, so "1500" is shown as
                // "1500.0". Non-numeric text throws, and the outer catch skips the handler calls
                // below.
                limitText.setText("Available Monthly Limit ₹ " + Double.valueOf(sessionManager.getIpayRemainingLimit()).toString());
                if (this.pendingHandler != null) {
                    this.pendingHandler.onResponse(sessionManager, null, "1", "2");
                }
                if (this.secondaryHandler != null) {
                    this.secondaryHandler.onResponse(sessionManager, null, "1", "2");
                }
                if (this.defaultHandler != null) {
                    this.defaultHandler.onResponse(sessionManager, null, "1", "2");
                }
            } else if (status.equals("SIPAY")) {
                // The flag is cleared before the refresh requests are sent. If their replies come
                // back as failures, they reach the final branch with the flag false and do not
                // send another refresh.
                transferSent = false;
                lookupSender();
                reloadUserData();
                // A static flag, so any other code reading AppConstants sees that the transfer
                // finished.
                AppConstants.ipayTransferEnded = 1;
                final MessageDialog dialog = new MessageDialog(this.context, 2);
                dialog.setTitleText("SUCCESS");
                dialog.setContentText(message);
                dialog.show();
                // Clearing the field fires AmountWatcher with empty text, which hides the error
                // label.
                amountInput.setText("");
            } else if (status.equals("PIPAY")) {
                transferSent = false;
                lookupSender();
                reloadUserData();
                AppConstants.ipayTransferEnded = 1;
                final MessageDialog dialog = new MessageDialog(this.context, 2);
                dialog.setTitleText("PENDING");
                dialog.setContentText(message);
                dialog.show();
                amountInput.setText("");
            } else {
                // Only a transfer's reply refreshes the sender and the user data; a refresh that
                // fails ends here without sending both again.
                if (transferSent) {
                    lookupSender();
                    reloadUserData();
                }
                transferSent = false;
                AppConstants.ipayTransferEnded = 1;
                final MessageDialog dialog = new MessageDialog(this.context, 3);
                dialog.setTitleText(status);
                dialog.setContentText(message);
                dialog.show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ErrorLogger.log(IPayTransferActivity.TAG);
            ErrorLogger.logException(e);
        }
    }


    /**
     * Does nothing but show a dialog when the network is down. In that case no progress is shown
     * and transferSent stays as it was. Otherwise the progress dialog stays up until onResult
     * hides it.
     */
    public final void submitTransfer(final String amount, final String mode, final String beneficiaryCode) {
        try {
            if (AppUtils.instance.isNetworkAvailable(this.context)) {
                this.progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                final Map<String, String> params = new HashMap<>();
                params.put(AppConstants.keyApiToken, sessionManager.getUserApiToken());
                params.put(AppConstants.keyMn, sessionManager.getIpayCustomer());
                params.put(AppConstants.keyOperator, "503");
                params.put(AppConstants.keyAmountShort, amount);
                params.put(AppConstants.keyField1, mode);
                params.put(AppConstants.keyField2, beneficiaryCode);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                // Set before the request is issued, so the flag is already true when the reply
                // reaches onResult.
                transferSent = true;
                TransferApi.getInstance(this.context).request(this.responseListener, AppConstants.ipayRechargeIpayUrl, params);
            } else {
                final MessageDialog dialog = new MessageDialog(this.context, 3);
                dialog.setTitleText(this.getString(R.string.oops));
                dialog.setContentText(this.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ErrorLogger.log(IPayTransferActivity.TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Queries the stored customer's details with no progress dialog. Its reply still passes
     * through onResult, where hideProgress does nothing if no dialog is showing.
     */
    public final void lookupSender() {
        try {
            if (AppUtils.instance.isNetworkAvailable(this.context)) {
                final Map<String, String> params = new HashMap<>();
                params.put(AppConstants.keyApiToken, sessionManager.getUserApiToken());
                params.put("mobile", sessionManager.getIpayCustomer());
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                SenderLookupApi.getInstance(this.context).request(this.responseListener, AppConstants.ipayRemitterDetailsUrl, params);
            } else {
                MessageDialog dialog = new MessageDialog(this.context, 3);
                dialog.setTitleText(this.getString(R.string.oops));
                dialog.setContentText(this.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(IPayTransferActivity.TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * The isShowing guards let onResult and submitTransfer call these repeatedly without a double
     * dismiss or a second show.
     */
    public final void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }



    /**
     * Does not call super. It opens IPayTabsActivity and finishes this screen, so back always
     * returns to the tabs screen, not to whatever launched this one.
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent(IPayTransferActivity.this.context, IPayTabsActivity.class);
        startActivity(intent);
        ((Activity) IPayTransferActivity.this.context).finish();
    }

    /**
     * Two paths, chosen by the session's KYC status: "1" uses validateImpsAmount with
     * ImpsCancelListener and TransferDialogListener; any other value uses validateNeftAmount with
     * the Neft listeners. The confirmation dialog shows account name, number and trimmed amount.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_transfer:
                    try {
                        if (sessionManager.getIpayKycStatus().equals("1")) {
                            // Validation runs first, so the error label updates even when beneCode
                            // is missing. With no beneficiary code from the extras, the dialog
                            // never opens, and nothing else tells the user why.
                            if (validateImpsAmount() && beneCode != null && beneCode.length() > 0) {
                                MessageDialog dialog = new MessageDialog(IPayTransferActivity.this.context, 0);
                                dialog.setTitleText(acNo);
                                dialog.setContentText(acName + " ( " + acNo + " ) " + AppConstants.lineBreak + " Amount " + AppConstants.rupeePrefix + amountInput.getText().toString().trim());
                                dialog.setCancelText(IPayTransferActivity.this.context.getString(R.string.cancel));
                                dialog.setConfirmText(IPayTransferActivity.this.context.getString(R.string.confirm));
                                dialog.showCancelButton(true);
                                dialog.setCancelClickListener(new ImpsCancelListener(IPayTransferActivity.this));
                                dialog.setConfirmClickListener(new TransferDialogListener(IPayTransferActivity.this));
                                dialog.show();
                            }
                        } else {
                            if (validateNeftAmount() && beneCode != null && beneCode.length() > 0) {
                                MessageDialog dialog = new MessageDialog(IPayTransferActivity.this.context, 0);
                                dialog.setTitleText(acNo);
                                dialog.setContentText(acName + " ( " + acNo + " ) " + AppConstants.lineBreak + " Amount " + AppConstants.rupeePrefix + amountInput.getText().toString().trim());
                                dialog.setCancelText(IPayTransferActivity.this.context.getString(R.string.cancel));
                                dialog.setConfirmText(IPayTransferActivity.this.context.getString(R.string.confirm));
                                dialog.showCancelButton(true);
                                dialog.setCancelClickListener(new NeftCancelListener(IPayTransferActivity.this));
                                dialog.setConfirmClickListener(new NeftConfirmListener(IPayTransferActivity.this));
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ErrorLogger.log(IPayTransferActivity.TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Order matters: context and responseListener are set before any view or request can use them.
     * The progress dialog exists before any click can reach submitTransfer.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setContentView(R.layout.activity_ipaytransfer);
        this.context = IPayTransferActivity.this;
        this.responseListener = IPayTransferActivity.this;
        this.secondaryHandler = AppConstants.rechargeHandlerSecondary;
        this.defaultHandler = AppConstants.defaultRechargeHandler;
        this.pendingHandler = AppConstants.pendingPrimaryHandler;
        this.sessionManager = new SessionManager(getApplicationContext());
        // Not cancelable, so the user cannot dismiss it while a transfer is in flight. Only
        // hideProgress closes it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.coordinatorLayout = findViewById(R.id.coordinator);
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.senderName = findViewById(R.id.sendername);
        this.limitText = findViewById(R.id.limit);
        this.amountInput = findViewById(R.id.input_amt);
        this.errorText = findViewById(R.id.errorinputAmt);
        this.bankNameText = findViewById(R.id.bankname);
        this.acNameText = findViewById(R.id.acname);
        this.acNoText = findViewById(R.id.acno);
        this.ifscText = findViewById(R.id.ifsc);

        try {

            Bundle extralocdata = getIntent().getExtras();

            // Without extras the beneficiary labels keep their layout text, and the code fields
            // stay null.
            if (extralocdata != null) {
                // Each value is cast to String, so an extra of another type throws. The catch then
                // also skips the sender and limit labels below.
                beneCode = ((String) extralocdata.get(AppConstants.keyBeneCodeIpay));
                bankName = ((String) extralocdata.get(AppConstants.keyBankIpay));
                acName = ((String) extralocdata.get(AppConstants.keyAcNameIpay));
                acNo = ((String) extralocdata.get(AppConstants.keyAcNoIpay));
                ifsc = ((String) extralocdata.get(AppConstants.keyIfscIpay));
                bankNameText.setText(bankName);
                acNameText.setText(acName);
                acNoText.setText(acNo);
                ifscText.setText(ifsc);
            }

            senderName.setText(sessionManager.getIpayName() + " ( " + AppConstants.rupeePrefix + sessionManager.getIpayConsumedLimit() + " )");
            // Same formatting as the "TXN" branch: a remaining limit stored as "25000" is shown as
            // "Available Monthly Limit ₹ 25000.0".
            limitText.setText("Available Monthly Limit ₹ " + Double.valueOf(sessionManager.getIpayRemainingLimit()).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached only after the fields are filled, so setting texts above
        // cannot trigger validation.
        modeGroup = findViewById(R.id.radiogroup);
        modeGroup.setOnCheckedChangeListener(new TransferModeChangeListener(IPayTransferActivity.this));
        amountInput.addTextChangedListener(new IPayTransferActivity.AmountWatcher(amountInput));
        findViewById(R.id.btn_transfer).setOnClickListener(IPayTransferActivity.this);
    }

    /**
     * Resends the stored login name, password and device id to the login endpoint. The reply
     * arrives through onResult like the other requests.
     */
    public final void reloadUserData() {
        try {
            if (AppUtils.instance.isNetworkAvailable(this.context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.keyUid, sessionManager.getLoginUserName());
                params.put(AppConstants.keyPassword, sessionManager.getUserPass());
                params.put(AppConstants.keyIp, sessionManager.getDeviceId());
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                LoginRequestManager.getInstance(context).login(responseListener, sessionManager.getLoginUserName(), sessionManager.getUserPass(), true, AppConstants.loginUrl, params);
            } else {
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ErrorLogger.log(IPayTransferActivity.TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Checks run in order, and the first failure sets errorText, refocuses the field and returns
     * false: empty, below the configured minimum, above the configured maximum, above the
     * remaining monthly limit. Example: amount "800" with remaining limit "500" passes the first
     * three checks if the limits allow it, then fails the fourth, showing "Available Monthly Limit
     * ₹ 500".
     */
    public final boolean validateNeftAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_rbl_amt));
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(AmountLimits.current.getMinAmount())) {
                errorText.setText(AmountLimits.current.getMinAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(AmountLimits.current.getMaxAmount())) {
                errorText.setText(AmountLimits.current.getMaxAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(sessionManager.getIpayRemainingLimit())) {
                errorText.setText("Available Monthly Limit ₹ " + sessionManager.getIpayRemainingLimit());
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(IPayTransferActivity.TAG);
            ErrorLogger.logException(e);
        }
        // Reached only after an exception, so any parse failure counts as invalid.
        return false;
    }

    /**
     * Same order and messages as validateNeftAmount except for the third check. Example: "60000"
     * fails the third check whatever the remaining limit is.
     */
    public final boolean validateImpsAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_rbl_amt));
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(AmountLimits.current.getMinAmount())) {
                errorText.setText(AmountLimits.current.getMinAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            // fixed upper bound here instead of the configured maximum
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble("49999.0")) {
                errorText.setText(AmountLimits.current.getMaxAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(sessionManager.getIpayRemainingLimit())) {
                errorText.setText("Available Monthly Limit ₹ " + sessionManager.getIpayRemainingLimit());
                errorText.setVisibility(View.VISIBLE);
                focusField(amountInput);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(IPayTransferActivity.TAG);
            ErrorLogger.logException(e);
        }
        return false;
    }


    /**
     * Validates the amount on every keystroke with the same KYC choice as onClick, so errors
     * appear before the button is pressed.
     */
    private class AmountWatcher implements TextWatcher {

        public View view;

        public AmountWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher is only attached to amountInput, so this case is the one that runs.
            switch (this.view.getId()) {
                case R.id.input_amt:
                    try {
                        if (!amountInput.getText().toString().trim().isEmpty()) {
                            // Only the exact text "0" is cleared. "00" or "0.0" go on to
                            // validation and are compared against the minimum.
                            if (amountInput.getText().toString().trim().equals("0")) {
                                // setText inside onTextChanged fires this watcher again with empty
                                // text, which takes the branch that hides errorText.
                                amountInput.setText("");
                            } else {
                                if (sessionManager.getIpayKycStatus().equals("1")) {
                                    validateImpsAmount();
                                } else {
                                    validateNeftAmount();
                                }
                            }
                        } else {
                            errorText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.log(IPayTransferActivity.TAG);
                        ErrorLogger.logException(e);
                    }
                    break;
            }
        }
    }

}
