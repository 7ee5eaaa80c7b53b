/*
 * Lets the user send money to one saved beneficiary, picked in onCreate by matching the "benecode"
 * extra against DataStore.beneficiaries. onCreate also asks for the DMR balance. The send button
 * checks the amount and opens a confirm dialog whose listener is built on this activity. remit and
 * loadBalance both post through TextRequestManager with this activity as listener, so every reply,
 * balance or transfer, reaches onResult and then showResult. The public static getters and
 * startTransfer let other classes read the session, beneficiary, amount and mode and start the
 * transfer.
 */
package com.ixmefen.spdmr.sptransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmefen.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SPTransferConfirmListener;
import unnamed.SessionManager;
import unnamed.SpBeneficiary;
import unnamed.TextRequestManager;

/**
 * SP transfer to one beneficiary (extra "benecode"): asks to confirm, sends remit and shows the
 * DMR balance the reply carries.
 */
public class SPTransferActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = SPTransferActivity.class.getSimpleName();

    public SessionManager session;
    public SpBeneficiary beneficiary;
    public EditText amountInput;
    public RadioGroup modeGroup;
    public TextView balanceText;

    public static SessionManager getSession(SPTransferActivity activity) {
        return activity.session;
    }

    public static SpBeneficiary getBeneficiary(SPTransferActivity activity) {
        return activity.beneficiary;
    }

    public static EditText getAmountInput(SPTransferActivity activity) {
        return activity.amountInput;
    }

    /**
     * The NEFT button gives "NEFT"; any other state, including no checked button (id -1), gives
     * "IMPS".
     */
    public static String getTransferMode(SPTransferActivity activity) {
        return activity.modeGroup.getCheckedRadioButtonId() == R.id.mode_neft ? "NEFT" : "IMPS";
    }

    /** Sends amount to beneficiary for the customer of the session; userId is the logged-in user. */
    public static void startTransfer(SPTransferActivity activity, String userId, SpBeneficiary beneficiary, String amount, String mode) {
        // The activity is passed as both context and listener, so the remit reply arrives in
        // onResult.
        remit(activity, activity, activity.session, beneficiary, amount, mode);
    }

    /** Posts remit to the SP service; the shared client hands the raw reply to listener. */
    public static void remit(android.content.Context context, ResponseListener listener, SessionManager session,
                             SpBeneficiary beneficiary, String amount, String mode) {
        // The IFSC and code come from the beneficiary, but "number" carries the session's customer
        // number, not the beneficiary's account.
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", session.getUserApiToken());
        params.put("number", session.getCustomerNo());
        params.put("benecode", beneficiary.getBeneficiaryCode());
        params.put("beneifsc", beneficiary.getIfsc());
        params.put("amount", amount);
        params.put("impstype", mode);
        TextRequestManager.getInstance(context).request(listener, AppConstants.dmrRemitUrl, params);
    }

    /** Asks for the DMR balance; the reply (statuscode 0) only updates the balance label. */
    public static void loadBalance(android.content.Context context, ResponseListener listener, SessionManager session) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the API token is sent, and the reply goes to the same listener as a remit reply.
        params.put("apiToken", session.getUserApiToken());
        TextRequestManager.getInstance(context).request(listener, AppConstants.dmrBalanceUrl, params);
    }

    /** Shows the balance a reply (raw body under SUCCESS) carries, and the outcome of a remit. */
    public static void showResult(android.app.Activity activity, TextView balanceText, String code, String message,
                                  MessageDialog.DialogListener onClose) {
        MessageDialog dialog;
        try {
            // A body that is not JSON, or lacks statuscode or status, throws into the catch, which
            // shows the raw text instead.
            JSONObject reply = new JSONObject(message);
            String status = reply.getString("statuscode");
            // The balance is shown for every status except "1", before any dialog is chosen; e.g.
            // {"statuscode":"TXN","balance":"500",...} sets the label to the wallet label plus 500
            // and then opens a success dialog, while statuscode "1" leaves the label unchanged.
            if (!status.equals("1") && reply.has("balance")) {
                balanceText.setText(AppConstants.dmrWalletLabel + reply.getString("balance"));
            }
            // Status "0" is the plain balance reply: the label is updated and no dialog opens.
            if (status.equals("0")) {
                return;
            }
            // Only "TXN" counts as success (type 2, success title); any other status gets type 1
            // and the oops title, with the reply's status text as content.
            dialog = new MessageDialog(activity, status.equals("TXN") ? 2 : 1);
            dialog.setTitleText(activity.getString(status.equals("TXN") ? R.string.success : R.string.oops));
            dialog.setContentText(reply.getString("status"));
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            dialog = new MessageDialog(activity, 1);
            dialog.setTitleText(activity.getString(R.string.oops));
            dialog.setContentText(message);
        }
        // With no close listener the dialog keeps its own confirm behaviour; onResult always
        // passes null.
        if (onClose != null) {
            dialog.setConfirmClickListener(onClose);
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_transfer);
        session = new SessionManager(this);
        // The loop keeps the last beneficiary whose code matches. With no match, beneficiary stays
        // null, the details line is blank and onClick refuses to continue.
        String code = getIntent().getStringExtra("benecode");
        for (SpBeneficiary bene : DataStore.beneficiaries) {
            if (bene.getBeneficiaryCode().equals(code)) {
                beneficiary = bene;
            }
        }
        amountInput = findViewById(R.id.amount);
        modeGroup = findViewById(R.id.mode);
        balanceText = findViewById(R.id.balance);
        ((TextView) findViewById(R.id.bene_details)).setText(beneficiary == null ? "" : beneficiary.getName() + "\n"
                + beneficiary.getAccountNumber() + "  " + beneficiary.getIfsc() + "\n" + beneficiary.getBank());
        findViewById(R.id.send).setOnClickListener(this);
        // The balance request starts as soon as the screen is built, and its reply comes back
        // through onResult.
        loadBalance(this, this, session);
    }

    @Override
    public void onClick(View v) {
        // A missing beneficiary and a blank or all-space amount both put the same error on the
        // amount field and stop here.
        if (beneficiary == null || amountInput.getText().toString().trim().isEmpty()) {
            amountInput.setError(getString(R.string.sp_enter_amount));
            return;
        }
        MessageDialog dialog = new MessageDialog(this, 3);
        dialog.setTitleText(getString(R.string.sp_confirm_transfer));
        // The dialog shows the trimmed amount, e.g. "Rs 500 to " plus the name. Nothing is sent
        // here; the next step belongs to the confirm listener built on this activity.
        dialog.setContentText("Rs " + amountInput.getText().toString().trim() + " to " + beneficiary.getName());
        dialog.setConfirmText(getString(R.string.btn_send_feedback));
        dialog.setConfirmClickListener(new SPTransferConfirmListener(this));
        dialog.show();
    }

    @Override
    public void onResult(String code, String message) {
        // Balance and remit replies both land here and are told apart only by the statuscode in
        // their body.
        showResult(this, balanceText, code, message, null);
    }
}
