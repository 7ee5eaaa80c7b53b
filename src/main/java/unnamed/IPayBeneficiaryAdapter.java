/*
 * Lists the session sender's beneficiaries through shown, a filtered copy of the list it is given;
 * row positions everywhere refer to shown. filter rebuilds shown from items and redraws, and
 * refresh reruns it with the last query. Registration and removal both end in askOtp, which posts
 * the OTP to the URL it is given and on success calls reload, a sender lookup followed by refresh.
 * Dialogs are built on the adapter's context, so that context must be able to show them.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.R;
import com.ixmefen.ipaydmr.activity.IPayTransferActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The IPay beneficiary list (a RecyclerView adapter over AmountLimits.beneficiaryList). A tap on
 * an active row opens IPayTransferActivity for it, on a pending row asks for its OTP; the row's
 * remove button asks to confirm (RemoveBeneficiaryConfirmListener), then removes it with an OTP.
 */
public class IPayBeneficiaryAdapter extends RecyclerView.Adapter<IPayBeneficiaryAdapter.RowHolder> {
    public static final String TAG = "IPayBeneficiaryAdapter";
    public final Context context;
    /**
     * The caller's list object is kept, not copied, so filter sees changes made to that same list;
     * a new list assigned elsewhere is not seen.
     */
    public final List<BeneficiaryItem> items;
    /**
     * The rows on screen, rebuilt by filter; onBindViewHolder, getItemCount and
     * RemoveClickListener all index into this list.
     */
    public final List<BeneficiaryItem> shown = new ArrayList<>();
    public final RechargeCallback secondaryHandler, pendingHandler;
    public final SessionManager session;
    /**
     * query is kept in lowercase so refresh can reapply it after a reload; selectedValue is only
     * set and read through the static accessors.
     */
    public String query = "", selectedValue;

    public IPayBeneficiaryAdapter(Context context, List<BeneficiaryItem> items, RechargeCallback secondaryHandler, RechargeCallback pendingHandler) {
        this.context = context;
        this.items = items;
        this.secondaryHandler = secondaryHandler;
        this.pendingHandler = pendingHandler;
        // Each adapter gets its own SessionManager. The API token, sender mobile and remitter id
        // are read from it when each request is built, not at construction.
        this.session = new SessionManager(context);
        // An empty query matches every row, so the list starts unfiltered.
        filter("");
    }

    public static SessionManager getSessionManager(IPayBeneficiaryAdapter f) {
        return f.session;
    }

    public static String getSenderMobile(IPayBeneficiaryAdapter f) {
        return f.session.getIpayCustomer();
    }

    public static String getSenderName(IPayBeneficiaryAdapter f) {
        return f.session.getIpayName();
    }

    /**
     * Returns the filtered rows, not the full list.
     */
    public static List<BeneficiaryItem> getItems(IPayBeneficiaryAdapter f) {
        return f.shown;
    }

    public static List<SenderItem> getSenders(IPayBeneficiaryAdapter f) {
        return AmountLimits.senderList;
    }

    public static void setSelectedValue(IPayBeneficiaryAdapter f, String value) {
        f.selectedValue = value;
    }

    public static String getSelectedValue(IPayBeneficiaryAdapter f) {
        return f.selectedValue;
    }

    /** Makes the chosen sender (by id) the session's IPay sender. */
    public static void applySelection(IPayBeneficiaryAdapter f, String senderId) {
        // Only the id is stored; the list is not reloaded here.
        f.session.setIpayId(senderId);
    }

    /** Asks the server to remove a beneficiary; it sends an OTP that the user then types. */
    public static void removeBeneficiary(final IPayBeneficiaryAdapter f, String userName, String senderMobile, String senderName,
            String requestId, String account, final String beneId) {
        // The sender's mobile comes from the argument, but the remitter id comes from the session.
        // A "SEND" reply leads to askOtp at the remove-validate URL for this beneficiary; any
        // other code shows the message.
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.keyApiToken, f.session.getUserApiToken());
        params.put("mobile", senderMobile);
        params.put("remitter_id", f.session.getIpayId());
        params.put("beneficiaryid", beneId);
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        RequestManager.getInstance(f.context).sendRequest(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                if (code.equals("SEND")) {
                    f.askOtp(AppConstants.ipayBeneRemoveValidateUrl, beneId);
                } else {
                    f.showError(message);
                }
            }
        }, AppConstants.ipayBeneRemoveUrl, params);
    }

    /** Shows only the rows whose name, account or bank holds the query (any case). */
    public void filter(String text) {
        // Both sides are lowercased with the default locale, so the match ignores case: the query
        // "nat" matches a row whose bank is "NATIONAL".
        query = text.toLowerCase(Locale.getDefault());
        shown.clear();
        for (BeneficiaryItem b : items) {
            // Name, account and bank are joined with spaces, so a query can also span fields, such
            // as the end of the name and the start of the account.
            if ((b.name + " " + b.account + " " + b.bank).toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(b);
            }
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        filter(query);
    }

    /** Asks for the OTP of a beneficiary step and validates it; success reloads the list. */
    public void askOtp(final String url, final String beneId) {
        // One dialog serves both registration and removal: url decides which step the OTP
        // completes, and beneId decides which beneficiary.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_otp, null);
        final EditText otp = view.findViewById(R.id.input_otp);
        // The negative button has no listener, so it only closes the dialog and nothing is sent.
        new AlertDialog.Builder(context).setTitle(R.string.enter_otp).setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<>();
                        params.put(AppConstants.keyApiToken, session.getUserApiToken());
                        params.put("beneficiaryid", beneId);
                        // The OTP is trimmed but not otherwise checked, so an empty OTP is still
                        // posted.
                        params.put("otp", otp.getText().toString().trim());
                        params.put(AppConstants.keyFormat, AppConstants.keyJson);
                        IPayBeneficiaryOtpRequest.getInstance(context).sendRequest(new ResponseListener() {
                            @Override
                            public void onResult(String code, String message) {
                                if (code.equals("SEND")) {
                                    MessageDialog done = new MessageDialog(context, 2);
                                    done.setTitleText(context.getString(R.string.success));
                                    done.setContentText(message);
                                    done.show();
                                    // The list is fetched again so it shows the server's state
                                    // after the step.
                                    reload();
                                } else {
                                    showError(message);
                                }
                            }
                        }, url, params);
                    }
                }).show();
    }

    /** Fetches the sender's beneficiaries again and redraws the list. */
    public void reload() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put("mobile", session.getIpayCustomer());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        // refresh runs whatever code comes back. It refilters items, so new data appears only if
        // the lookup updated that same list object.
        SenderLookupApi.getInstance(context).request(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                refresh();
            }
        }, AppConstants.ipayRemitterDetailsUrl, params);
    }

    public void showError(String message) {
        MessageDialog dialog = new MessageDialog(context, 3);
        dialog.setTitleText(context.getString(R.string.oops));
        dialog.setContentText(message);
        dialog.show();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.list_ipay_bene, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position) {
        // The final b is captured by the click listener below, which reads its status when the row
        // is tapped.
        final BeneficiaryItem b = shown.get(position);
        holder.name.setText(b.name);
        holder.account.setText(b.account);
        holder.bank.setText(b.bank + " " + b.ifsc);
        holder.status.setText(b.status);
        // The remove listener keeps this position and looks the row up in shown when clicked.
        holder.remove.setOnClickListener(new RemoveClickListener(this, position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than exactly "ACTIVE", including null, is treated as pending
                // and asks for the registration OTP.
                if (!"ACTIVE".equals(b.status)) {
                    askOtp(AppConstants.ipayBeneRegisterValidateUrl, b.id);
                    return;
                }
                // An active row opens the transfer screen, passing the beneficiary's id, bank,
                // name, account and IFSC as extras.
                Intent intent = new Intent(context, IPayTransferActivity.class);
                intent.putExtra(AppConstants.keyBeneCodeIpay, b.id);
                intent.putExtra(AppConstants.keyBankIpay, b.bank);
                intent.putExtra(AppConstants.keyAcNameIpay, b.name);
                intent.putExtra(AppConstants.keyAcNoIpay, b.account);
                intent.putExtra(AppConstants.keyIfscIpay, b.ifsc);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the filtered rows.
        return shown.size();
    }

    /** The views of one beneficiary row. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView name, account, bank, status;
        public final View remove;

        /**
         * The five row views are looked up once, when the holder is made.
         */
        public RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.bene_name);
            account = view.findViewById(R.id.bene_acno);
            bank = view.findViewById(R.id.bene_bank);
            status = view.findViewById(R.id.bene_status);
            remove = view.findViewById(R.id.bene_remove);
        }
    }

    /** Remove button of a row: asks to confirm the removal of the row's beneficiary. */
    public static class RemoveClickListener implements View.OnClickListener {
        public final IPayBeneficiaryAdapter adapter;
        public final int position;

        public RemoveClickListener(IPayBeneficiaryAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /** The row's position in the shown list. */
        public int getPosition() {
            return position;
        }

        @Override
        public void onClick(View v) {
            // Uses the position from the last bind; the confirmation names the beneficiary so the
            // user sees which row is meant.
            BeneficiaryItem b = adapter.shown.get(position);
            MessageDialog dialog = new MessageDialog(adapter.context, 3);
            dialog.setTitleText(adapter.context.getString(R.string.remove_bene));
            dialog.setContentText(b.name + " ( " + b.account + " )");
            dialog.setCancelText(adapter.context.getString(R.string.cancel));
            dialog.setConfirmText(adapter.context.getString(R.string.confirm));
            dialog.showCancelButton(true);
            // The confirm listener receives this click listener, whose getPosition gives the row.
            dialog.setConfirmClickListener(new RemoveBeneficiaryConfirmListener(this));
            dialog.show();
        }
    }
}
