/*
 * Lets the user send money again to one of the beneficiaries already held in
 * DataStore.beneficiaries. The spinner lists a placeholder row first and then each beneficiary's
 * name. onClick looks up the beneficiary whose code matches beneCode and hands it to
 * SPTransferActivity.remit as an IMPS transfer. The balance is loaded at start, and every reply is
 * shown through SPTransferActivity.showResult.
 */
package com.ixmefen.spdmr.sptransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.DismissListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.SpBeneficiary;
import unnamed.TransferSpinnerListener;

/**
 * SP re-transfer: picks one of the customer's beneficiaries (DataStore.beneficiaries) from a
 * spinner and sends an amount to it.
 */
public class SPReTransferActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = SPReTransferActivity.class.getSimpleName();

    public SessionManager session;
    public Spinner spinner;
    /**
     * beneCode starts empty and is written only through setBeneCode; onClick refuses to send while
     * it is still empty.
     */
    public String placeholder, selectedName = "", beneCode = "", beneName = "", accountNumber = "", ifsc = "";
    public TextView payingText, nameText, accountText, ifscText, balanceText;
    public EditText amountInput;

    /**
     * These static accessors give code outside the class that holds the activity read and write
     * access to its selection state and views.
     */
    public static void setSelectedName(SPReTransferActivity act, String value) {
        act.selectedName = value;
    }

    public static String getSelectedName(SPReTransferActivity act) {
        return act.selectedName;
    }

    public static Spinner getSpinner(SPReTransferActivity act) {
        return act.spinner;
    }

    public static void setBeneCode(SPReTransferActivity act, String value) {
        act.beneCode = value;
    }

    public static void setBeneName(SPReTransferActivity act, String value) {
        act.beneName = value;
    }

    public static void setAccountNumber(SPReTransferActivity act, String value) {
        act.accountNumber = value;
    }

    public static void setIfsc(SPReTransferActivity act, String value) {
        act.ifsc = value;
    }

    public static TextView getAccountText(SPReTransferActivity act) {
        return act.accountText;
    }

    public static TextView getIfscText(SPReTransferActivity act) {
        return act.ifscText;
    }

    public static SessionManager getSession(SPReTransferActivity act) {
        return act.session;
    }

    public static String getBeneName(SPReTransferActivity act) {
        return act.beneName;
    }

    public static String getAccountNumber(SPReTransferActivity act) {
        return act.accountNumber;
    }

    public static String getIfsc(SPReTransferActivity act) {
        return act.ifsc;
    }

    public static String getPlaceholder(SPReTransferActivity act) {
        return act.placeholder;
    }

    public static TextView getPayingText(SPReTransferActivity act) {
        return act.payingText;
    }

    public static TextView getNameText(SPReTransferActivity act) {
        return act.nameText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_retransfer);
        session = new SessionManager(this);
        // The placeholder takes spinner position 0, so beneficiary i of DataStore.beneficiaries is
        // at position i + 1; for example the second beneficiary is row 2.
        placeholder = getString(R.string.sp_select_bene);
        spinner = findViewById(R.id.bene_spinner);
        payingText = findViewById(R.id.paying_to);
        nameText = findViewById(R.id.ac_name);
        accountText = findViewById(R.id.ac_number);
        ifscText = findViewById(R.id.ac_ifsc);
        balanceText = findViewById(R.id.balance);
        amountInput = findViewById(R.id.amount);
        List<String> names = new ArrayList<String>();
        names.add(placeholder);
        // The names are copied once here, so a later change to DataStore.beneficiaries doesn't
        // reach the spinner.
        for (SpBeneficiary bene : DataStore.beneficiaries) {
            names.add(bene.getName());
        }
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setOnItemSelectedListener(new TransferSpinnerListener(this));
        findViewById(R.id.send).setOnClickListener(this);
        SPTransferActivity.loadBalance(this, this, session);
    }

    @Override
    public void onClick(View v) {
        String amount = amountInput.getText().toString().trim();
        // A missing beneficiary and an empty amount both set the error on the amount field; the
        // amount isn't checked any further here.
        if (beneCode.isEmpty() || amount.isEmpty()) {
            amountInput.setError(getString(R.string.sp_enter_amount));
            return;
        }
        for (SpBeneficiary bene : DataStore.beneficiaries) {
            if (bene.getBeneficiaryCode().equals(beneCode)) {
                SPTransferActivity.remit(this, this, session, bene, amount, "IMPS");
            }
        }
        // The field is cleared right after the remit call, before any reply arrives, whether or
        // not a beneficiary matched.
        amountInput.setText("");
    }

    @Override
    public void onResult(String code, String message) {
        // Every reply goes to SPTransferActivity.showResult along with the balance view and a
        // DismissListener for this activity.
        SPTransferActivity.showResult(this, balanceText, code, message, new DismissListener(this));
    }
}
