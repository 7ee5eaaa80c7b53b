/*
 * Adapter over a beneficiary list given by the caller, showing only the entries whose lowercased
 * name, account, bank and IFSC text contains the current query. The send button starts
 * RBLTransferActivity with the beneficiary's details. The remove button starts deactivation: a
 * first request by beneficiary code, whose "DB0" reply opens an OTP prompt, then a validate
 * request with that OTP. The validate reply is shown in a MessageDialog and, on success, triggers
 * a list reload. The adapter is the ResponseListener for both steps, and the removing field tells
 * the two replies apart.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.R;
import com.ixmefen.rbldmr.activity.RBLTransferActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The RBL beneficiary list: one row per beneficiary of the shared list, filtered by the search
 * text. A row opens the transfer screen or deactivates the beneficiary (request, then OTP).
 */
public class RblBeneficiaryAdapter extends RecyclerView.Adapter<RblBeneficiaryAdapter.Row> implements ResponseListener {

    /** Receives the OTP typed into the prompt of askOtp. */
    public interface OtpCallback {
        void onOtp(String otp);
    }

    public static final String TAG = "RblBeneficiaryAdapter";
    public final Context context;
    public final List<RblBeneficiary> items;
    public final RechargeCallback successCallback, failureCallback;
    public final SessionManager session;
    /**
     * Kept lowercased and trimmed by filter; the starting "" matches every row, since every string
     * contains the empty string.
     */
    public String query = "";
    /** The beneficiary whose deactivation was asked for and awaits its OTP prompt, or null. */
    public String removing;

    public RblBeneficiaryAdapter(Context context, List<RblBeneficiary> items, RechargeCallback sCb, RechargeCallback fCb) {
        this.context = context;
        this.items = items;
        this.successCallback = sCb;
        this.failureCallback = fCb;
        this.session = new SessionManager(context);
    }

    /** Shows a prompt for an OTP and hands what was typed to the callback. */
    public static void askOtp(Context context, final OtpCallback callback) {
        // Inflated with a null parent because the dialog supplies its own container.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_rbl_otp, null);
        // Cancel has no listener, so dismissing the prompt sends nothing and the callback never
        // runs.
        new AlertDialog.Builder(context).setTitle(R.string.enter_otp).setView(view)
                .setPositiveButton(R.string.confirm, (d, w) -> callback.onOtp(((EditText) view.findViewById(R.id.input_otp)).getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** The RBL call parameters every request carries. */
    public static Map<String, String> rblParams(SessionManager session) {
        // A fresh map is built on every call, so callers can add their own keys without affecting
        // other requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put("SessionID", session.getRblSession());
        params.put("RemitterCode", session.getRblCustomer());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        return params;
    }

    public List<RblBeneficiary> rows() {
        // Rebuilt on every call. getItemCount, binding and clicks each filter items again, so
        // positions index the same filtered view as long as query and items do not change between
        // calls.
        List<RblBeneficiary> rows = new ArrayList<RblBeneficiary>();
        for (RblBeneficiary b : items) {
            // Example: the query "sbi" matches a beneficiary whose bank is "SBI", because both
            // sides are lowercased with the default locale.
            String text = (b.name + " " + b.account + " " + b.bank + " " + b.ifsc).toLowerCase(Locale.getDefault());
            if (text.contains(query)) {
                rows.add(b);
            }
        }
        return rows;
    }

    public void filter(String text) {
        // notifyDataSetChanged is needed because the filtered rows are derived on the fly; without
        // it, the list would keep showing the old filter.
        query = text.toLowerCase(Locale.getDefault()).trim();
        notifyDataSetChanged();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_rblbeneficiary, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        RblBeneficiary b = rows().get(position);
        row.name.setText(b.name);
        row.account.setText(b.account);
        row.bank.setText(b.bank + " (" + b.ifsc + ")");
        row.status.setText(b.status);
        // Only ACTIVE beneficiaries get a visible send button; INVISIBLE keeps the button's space,
        // so rows stay aligned.
        row.send.setVisibility(b.status.equals("ACTIVE") ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    /** Replies of both deactivation steps: an OTP prompt after the first, the outcome after the second. */
    @Override
    public void onResult(String code, String message) {
        // removing is read and cleared at once. Only the reply to a first-step request made from a
        // row click therefore leads to the OTP prompt. The validate reply arrives with removing
        // null and falls through to the dialog.
        final String beneficiary = removing;
        removing = null;
        if (code.equals("DB0") && beneficiary != null) {
            askOtp(context, otp -> {
                Map<String, String> params = rblParams(session);
                params.put("BeneficiaryCode", beneficiary);
                params.put("OTP", otp);
                RblBeneficiaryDeactivateRequest.getInstance(context).sendRequest(this, AppConstants.rblValidateDeactivateBeneficiaryUrl, params);
            });
            return;
        }
        // The integer picks the dialog kind: 2 when the code is DB0 and 3 otherwise. The title
        // follows the same test.
        MessageDialog dialog = new MessageDialog(context, code.equals("DB0") ? 2 : 3);
        dialog.setTitleText(context.getString(code.equals("DB0") ? R.string.success : R.string.oops));
        dialog.setContentText(message);
        dialog.show();
        if (code.equals("DB0")) {
            // Asks for the list again; its reply refills the shared list this adapter shows.
            RblBeneficiaryListRequest.getInstance(context).sendRequest((c, m) -> notifyDataSetChanged(), AppConstants.rblQueryBeneficiaryListUrl, rblParams(session));
        }
    }

    /** One beneficiary row. */
    public class Row extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name, account, bank, status, send;

        public Row(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.bene_name);
            account = (TextView) v.findViewById(R.id.bene_account);
            bank = (TextView) v.findViewById(R.id.bene_bank);
            status = (TextView) v.findViewById(R.id.bene_status);
            send = (TextView) v.findViewById(R.id.btn_send);
            send.setOnClickListener(this);
            v.findViewById(R.id.btn_remove).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition indexes the filtered rows, matching what onBindViewHolder showed
            // for this row.
            RblBeneficiary b = rows().get(getAdapterPosition());
            // The send button opens the transfer screen; the only other view wired to this
            // listener is the remove button, which starts deactivation.
            if (v.getId() == R.id.btn_send) {
                Intent intent = new Intent(context, RBLTransferActivity.class);
                intent.putExtra(AppConstants.keyBencodeAlt, b.code);
                intent.putExtra("name", b.name);
                intent.putExtra(AppConstants.keyAcNoAlt, b.account);
                intent.putExtra(AppConstants.keyBank, b.bank);
                intent.putExtra(AppConstants.keyIfscAlt, b.ifsc);
                context.startActivity(intent);
            } else {
                // Set before sending, so that onResult treats the reply as the first step and
                // knows which code to send with the OTP.
                removing = b.code;
                Map<String, String> params = rblParams(session);
                params.put("BeneficiaryCode", b.code);
                RblBeneficiaryDeactivateRequest.getInstance(context).sendRequest(RblBeneficiaryAdapter.this, AppConstants.rblDeactivateBeneficiaryUrl, params);
            }
        }
    }
}
