/*
 * Runs two server flows from one tab. The bank button asks BankListManager for the bank list, and
 * its "LOAD" reply opens a searchable dialog built on AmountLimits.bankList. The add button checks
 * the form and shows a confirm dialog. The registration reply "SEND" triggers a fresh sender
 * lookup, after which each pending beneficiary with the typed account gets an OTP prompt through
 * IPayBeneficiaryAdapter.askOtp. Any other reply code shows its message, and the static accessors
 * hand this fragment's fields to the separate listener classes.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IPay add-beneficiary tab: name, account, IFSC (typed or picked in the bank search dialog) and
 * mobile. Confirming (ConfirmDialogListener) registers the beneficiary; the server sends an OTP
 * that the user types to activate it.
 */
public class IPayAddBeneficiaryFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    public static final String TAG = "IPayAddBeneficiaryFragment";
    /**
     * Created in onCreateView, so the accessors and click handlers that read it assume the view
     * has been built.
     */
    public SessionManager session;
    public EditText nameField, accountField, ifscField, mobileField;
    public TextView ifscLabel;
    public ListView bankListView;
    /**
     * Holds the names shown in the bank search dialog; reloadItems replaces this list object
     * rather than clearing it.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ipay_addbene, container, false);
        session = new SessionManager(getActivity());
        nameField = view.findViewById(R.id.input_bene_name);
        accountField = view.findViewById(R.id.input_bene_acno);
        ifscField = view.findViewById(R.id.input_bene_ifsc);
        mobileField = view.findViewById(R.id.input_bene_mobile);
        ifscLabel = view.findViewById(R.id.bene_ifsc_label);
        view.findViewById(R.id.btn_bank).setOnClickListener(this);
        view.findViewById(R.id.btn_addbene).setOnClickListener(this);
        return view;
    }

    /**
     * A new list is built here, so an adapter made earlier keeps the old names. showBankSearch
     * calls this before making its adapter, which is the order needed for the adapter to show
     * these names.
     */
    public static void reloadItems(IPayAddBeneficiaryFragment host) {
        host.items = new ArrayList<>();
        for (BankDetails bank : AmountLimits.bankList) {
            host.items.add(bank.getBankName());
        }
    }

    public static ListView getListView(IPayAddBeneficiaryFragment host) {
        return host.bankListView;
    }

    public static ArrayList<String> getItems(IPayAddBeneficiaryFragment host) {
        return host.items;
    }

    /**
     * Returns the same list object as getItems, typed as List.
     */
    public static List<String> getItemNames(IPayAddBeneficiaryFragment host) {
        return host.items;
    }

    /**
     * Only replaces the field; the adapter from showBankSearch keeps whatever list it was built
     * on.
     */
    public static void setItems(IPayAddBeneficiaryFragment host, ArrayList<String> items) {
        host.items = items;
    }

    public static ArrayAdapter<String> getAdapter(IPayAddBeneficiaryFragment host) {
        return host.adapter;
    }

    public static TextView getIfscField(IPayAddBeneficiaryFragment host) {
        return host.ifscField;
    }

    public static TextView getIfscLabel(IPayAddBeneficiaryFragment host) {
        return host.ifscLabel;
    }

    public static SessionManager getSession(IPayAddBeneficiaryFragment host) {
        return host.session;
    }

    /** The account number typed. */
    public static String getAccountNumber(IPayAddBeneficiaryFragment host) {
        // The value is trimmed, so an entry of only spaces counts as empty in onClick's check.
        return host.accountField.getText().toString().trim();
    }

    public static String getBeneName(IPayAddBeneficiaryFragment host) {
        return host.nameField.getText().toString().trim();
    }

    /** The IFSC field. */
    public static EditText getIfscView(IPayAddBeneficiaryFragment host) {
        return host.ifscField;
    }

    /** The beneficiary's mobile field. */
    public static EditText getMobileView(IPayAddBeneficiaryFragment host) {
        return host.mobileField;
    }

    /** Registers the beneficiary for the session's sender. */
    public static void registerBeneficiary(IPayAddBeneficiaryFragment host, String userName, String account, String name, String requestId,
            String ifsc, String mobile) {
        // The sender's mobile and remitter id are read from the session, and the beneficiary's own
        // mobile goes as benMobile. The reply reaches this fragment's onResult.
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.keyApiToken, host.session.getUserApiToken());
        params.put("mobile", host.session.getIpayCustomer());
        params.put("remitter_id", host.session.getIpayId());
        params.put("name", name);
        params.put("account", account);
        params.put("ifsc", ifsc);
        params.put("benMobile", mobile);
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        RequestManager.getInstance(host.getActivity()).sendRequest(host, AppConstants.ipayBeneRegisterUrl, params);
    }

    @Override
    public void onClick(View v) {
        // The bank button loads the list first; the dialog opens only when the "LOAD" reply
        // arrives in onResult.
        if (v.getId() == R.id.btn_bank) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.keyApiToken, session.getUserApiToken());
            params.put(AppConstants.keyFormat, AppConstants.keyJson);
            BankListManager.getInstance(getActivity()).fetchBanks(this, AppConstants.ipayGetBanksUrl, params);
        } else if (getBeneName(this).isEmpty() || getAccountNumber(this).isEmpty() || ifscField.getText().toString().trim().length() != 11) {
            showMessage(3, getString(R.string.oops), getString(R.string.err_msg_bene));
        } else {
            MessageDialog dialog = new MessageDialog(getActivity(), 0);
            dialog.setTitleText(getString(R.string.add_bene));
            // The confirm text repeats the name, account and IFSC so they can be checked before
            // registering.
            dialog.setContentText(getBeneName(this) + " ( " + getAccountNumber(this) + " ) " + ifscField.getText().toString().trim());
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.confirm));
            dialog.showCancelButton(true);
            // The confirm step is handled by ConfirmDialogListener, which is given this fragment.
            dialog.setConfirmClickListener(new ConfirmDialogListener(this));
            dialog.show();
        }
    }

    @Override
    public void onResult(String code, String message) {
        try {
            // Both the bank-list request and the registration request report here, told apart by
            // their code.
            if (code.equals("LOAD")) {
                showBankSearch();
            } else if (code.equals("SEND")) {
                // The new beneficiary is listed as PENDING once the sender is fetched again.
                final String account = getAccountNumber(this);
                // This adapter is not attached to any list and has no handlers; it only lends its
                // askOtp dialog and its session.
                final IPayBeneficiaryAdapter list = new IPayBeneficiaryAdapter(getActivity(), AmountLimits.beneficiaryList, null, null);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put("mobile", session.getIpayCustomer());
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                // The loop below runs whatever code the lookup returns, over
                // AmountLimits.beneficiaryList as it stands at that point.
                SenderLookupApi.getInstance(getActivity()).request(new ResponseListener() {
                    @Override
                    public void onResult(String c, String m) {
                        for (BeneficiaryItem b : AmountLimits.beneficiaryList) {
                            // Every non-ACTIVE entry with that account is prompted, so two pending
                            // entries for one account open two OTP dialogs; an ACTIVE entry gets
                            // no prompt.
                            if (b.account.equals(account) && !"ACTIVE".equals(b.status)) {
                                list.askOtp(AppConstants.ipayBeneRegisterValidateUrl, b.id);
                            }
                        }
                    }
                }, AppConstants.ipayRemitterDetailsUrl, params);
            } else {
                // Any other code shows its message in a dialog.
                showMessage(3, getString(R.string.oops), message);
            }
        } catch (Exception e) {
            // A failure while handling a reply is only logged, so a bad reply never crashes the
            // tab.
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /** The bank search dialog: a filter field over the bank names; a pick fills the IFSC. */
    public void showBankSearch() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bank_search, null);
        // The list view is stored in bankListView, where getListView hands it out.
        bankListView = view.findViewById(R.id.bank_list);
        reloadItems(this);
        // simple_list_item_1 shows each bank name as one line of text.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new SearchItemClickListener(this));
        ((EditText) view.findViewById(R.id.bank_search)).addTextChangedListener(new SearchFilterWatcher(this));
        // The view was inflated with a null parent, which works here because the dialog hosts it.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.select_bank).setView(view)
                .setNegativeButton(R.string.cancel, new BankSearchCancelListener(this))
                .setPositiveButton(R.string.ok, new EmptyClickListener(this)).show();
    }

    public void showMessage(int type, String title, String text) {
        MessageDialog dialog = new MessageDialog(getActivity(), type);
        dialog.setTitleText(title);
        dialog.setContentText(text);
        dialog.show();
    }
}
