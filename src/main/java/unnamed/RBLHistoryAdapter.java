/*
 * Shows bank transfer records in a RecyclerView, filters them by text, and lets each row start a
 * refund or share its details. The adapter displays and changes the list object it was given, and
 * filter rebuilds that list from a copy taken at construction. A refund click either sends a
 * refund request through startRefund or passes the record to RBLRefundActivity. The adapter is its
 * own ResponseListener: onResult closes the progress dialog and shows the outcome. Unless the
 * status starts with "KA", it then sends a keep-alive request, whose reply also returns to
 * onResult.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmefen.R;
import com.ixmefen.rbldmr.activity.RBLRefundActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RBLHistoryAdapter extends RecyclerView.Adapter<RBLHistoryAdapter.TransactionViewHolder> implements ResponseListener {

    /**
     * The list that is shown and counted. It is the same object the caller passed in, so filter's
     * clear and add change the caller's list too.
     */
    public List<TransferRecord> transactions;
    /**
     * Copy taken at construction, which filter draws from, so records added to the caller's list
     * afterwards are not searched and are dropped by the next filter.
     */
    public List<TransferRecord> originalTransactions;
    public List<TransferRecord> backupTransactions;
    public final Context context;
    public ProgressDialog progressDialog;
    public LayoutInflater inflater;
    public static final String TAG = "RBLHistoryAdapter";
    public RechargeCallback successCallback;
    public RechargeCallback failureCallback;
    /**
     * Set to this adapter in the constructor, so every request reply comes back to onResult.
     */
    public ResponseListener listener;
    public SessionManager preferences;
    public String searchText = "";
    public String lastSearchText = "";

    // Provide a suitable constructor (depends on the kind of dataset)
    public RBLHistoryAdapter(Context ctx, List<TransferRecord> tnxs, RechargeCallback sCb, RechargeCallback fCb) {
        context = ctx;
        transactions = tnxs;
        listener = this;
        preferences = new SessionManager(context);
        successCallback = sCb;
        failureCallback = fCb;
        // Not cancelable, so the back key cannot close it; in this class only dismissProgress
        // closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        originalTransactions = new ArrayList<>();
        originalTransactions.addAll(transactions);
        backupTransactions = new ArrayList<>();
        backupTransactions.addAll(transactions);
    }

    // Provide a reference to the views for each data item
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView bankName;
        public TextView accountNumber;
        public TextView ifsc;
        public TextView amount;
        public TextView statusText;
        public TextView transactionId;
        public TextView transferType;
        public TextView timestamp;
        public TextView refundButton;
        public android.widget.ImageView shareButton;

        /**
         * Finds the row's views and routes clicks on the refund and share views to onClick.
         */
        public TransactionViewHolder(View v) {
            super(v);
            bankName = (TextView) v.findViewById(R.id.bank);
            accountNumber = (TextView) v.findViewById(R.id.accountnumber);
            ifsc = (TextView) v.findViewById(R.id.ifsc);
            amount = (TextView) v.findViewById(R.id.amt);
            statusText = (TextView) v.findViewById(R.id.status);
            transactionId = (TextView) v.findViewById(R.id.tranid);
            transferType = (TextView) v.findViewById(R.id.transfertype);
            timestamp = (TextView) v.findViewById(R.id.timestamp);
            refundButton = (TextView) v.findViewById(R.id.refund);
            shareButton = (android.widget.ImageView) v.findViewById(R.id.share);
            v.findViewById(R.id.refund).setOnClickListener(this);
            v.findViewById(R.id.share).setOnClickListener(this);
        }

        /** This row's position in the adapter. */
        public final int rowPosition() {
            return getAdapterPosition();
        }

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()){
                    case R.id.refund:
                        // A CLAIMREFUND record with no beneficiary code (null, empty or the text
                        // "null") is refunded directly through startRefund. Any other record opens
                        // RBLRefundActivity carrying its ids, amount, type and bank details.
                        if (transactions.get(rowPosition()).getStatus().equals("CLAIMREFUND") && (transactions.get(rowPosition()).getBeneficiaryCode() == null || transactions.get(rowPosition()).getBeneficiaryCode().equals("") || transactions.get(rowPosition()).getBeneficiaryCode().equals("null")) ) {
                            startRefund(transactions.get(rowPosition()).getTranId());
                        } else {
                            // The casts below require the adapter's context to be an Activity. The
                            // current screen is finished after the refund screen starts, and the
                            // transition call sets the animation for that switch.
                            Intent intent = new Intent(context, RBLRefundActivity.class);
                            intent.putExtra(AppConstants.keyTranId, transactions.get(rowPosition()).getTranId());
                            intent.putExtra(AppConstants.keyOrgAckNo, transactions.get(rowPosition()).getAckNo());
                            intent.putExtra(AppConstants.keyBencodeAlt, transactions.get(rowPosition()).getBeneficiaryCode());
                            intent.putExtra(AppConstants.keyAmountAlt, transactions.get(rowPosition()).getAmount());
                            intent.putExtra(AppConstants.keyTypeAlt, transactions.get(rowPosition()).getTransferType());
                            intent.putExtra(AppConstants.keyAcNoAlt, transactions.get(rowPosition()).getAccountNumber());
                            intent.putExtra(AppConstants.keyBank, transactions.get(rowPosition()).getBank());
                            intent.putExtra(AppConstants.keyIfscAlt, transactions.get(rowPosition()).getIfsc());
                            ((Activity)context).startActivity(intent);
                            ((Activity)context).finish();
                            ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        break;

                    case R.id.share:
                        try {
                            // One labelled line per field, with the amount prefixed by the rupee
                            // symbol and the timestamp passed through formatDate.
                            String shareBody = AppConstants.labelBankName + transactions.get(rowPosition()).getBank() + "\n" +
                                    AppConstants.labelBankAccount + transactions.get(rowPosition()).getAccountNumber() + "\n" +
                                    AppConstants.labelBankIfsc + transactions.get(rowPosition()).getIfsc() + "\n" +
                                    AppConstants.labelTransferType + transactions.get(rowPosition()).getTransferType() + "\n" +
                                    AppConstants.labelStatus + transactions.get(rowPosition()).getStatus() + "\n" +
                                    AppConstants.labelAmount + AppConstants.rupeePrefix + transactions.get(rowPosition()).getAmount() + "\n" +
                                    AppConstants.labelTransId + transactions.get(rowPosition()).getTranId() + "\n" +
                                    AppConstants.labelTimestamp + formatDate(transactions.get(rowPosition()).getTimestamp()) + "\n";
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            // The chooser lets the user pick any app that accepts plain text.
                            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } catch (Exception exp) {
                            // A failure while building or sending the share shows a centered short
                            // toast and is logged here, so it never reaches the outer catch.
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            exp.printStackTrace();
                            ErrorLogger.log(TAG);
                            ErrorLogger.log(exp);
                        }

                        break;
                    default:
                    break;
                }
            } catch (Exception ex) {
                ErrorLogger.log(TAG);
                ErrorLogger.log(ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rewrites a yyyy-MM-dd'T'HH:mm:ss timestamp as dd-MM-yyyy hh:mm aa, a 12-hour clock with an
     * AM/PM marker. For example, a time of 14:05:00 becomes 02:05 followed by the PM marker, whose
     * text depends on the device locale. If the text cannot be parsed, the method logs the error
     * and returns the input unchanged.
     */
    public final String formatDate(String data) {
        try {
            SimpleDateFormat MyFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date reformat = null;
            reformat = MyFormat.parse(data);
            SimpleDateFormat twelveHourFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return twelveHourFormat.format(reformat);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            return data;
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup p, int v) {
        // Inflated against the parent without attaching it, because RecyclerView adds the row view
        // itself.
        View itemView = LayoutInflater.from(p.getContext())
                .inflate(R.layout.list_rblhistory, p, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        try {

            if (transactions.size() > 0 && transactions != null) {
                // These texts are set before the status and timestamp block, so a failure in that
                // block still leaves them filled.
                holder.bankName.setText(transactions.get(position).getBank());
                holder.accountNumber.setText(transactions.get(position).getAccountNumber());
                holder.ifsc.setText(transactions.get(position).getIfsc());
                holder.transferType.setText(transactions.get(position).getTransferType());
                holder.amount.setText(AppConstants.rupeePrefix + transactions.get(position).getAmount());
                holder.transactionId.setText(transactions.get(position).getTranId());

                try {
                    // Status text is matched exactly. SUCCESS, PENDING and FAILED each get their
                    // own color, and any other value, e.g. CLAIMREFUND, falls to the last branch.
                    if (transactions.get(position).getStatus().equals("SUCCESS")) {
                        holder.statusText.setTextColor((Color.parseColor("#8BC34A")));
                        holder.statusText.setText(transactions.get(position).getStatus());
                    } else if (transactions.get(position).getStatus().equals("PENDING")) {
                        holder.statusText.setTextColor((Color.parseColor("#03A9F4")));
                        holder.statusText.setText(transactions.get(position).getStatus());
                    } else if (transactions.get(position).getStatus().equals("FAILED")) {
                        holder.statusText.setTextColor((Color.parseColor("#F44336")));
                        holder.statusText.setText(transactions.get(position).getStatus());
                    } else {
                        holder.statusText.setTextColor((Color.parseColor("#000000")));
                        holder.statusText.setText(transactions.get(position).getStatus());
                    }

                    // Set on every bind because rows are recycled; a row reused from a CLAIMREFUND
                    // record would otherwise keep its visible button. INVISIBLE keeps the button's
                    // space in the layout.
                    if (transactions.get(position).getStatus().equals("CLAIMREFUND")) {
                        holder.refundButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.refundButton.setVisibility(View.INVISIBLE);
                    }

                    holder.refundButton.setTag(position);
                    holder.shareButton.setTag(position);

                    // The text "null" is shown as it is; any other value that cannot be parsed
                    // falls to the catch, which shows the raw text too. The refund button is set
                    // above, so a bad timestamp leaves no stale button from a recycled row.
                    if (!transactions.get(position).getTimestamp().equals("null")) {
                        SimpleDateFormat MyFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date reformat = null;
                        reformat = MyFormat.parse(transactions.get(position).getTimestamp());
                        SimpleDateFormat twelveHourFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.timestamp.setText(twelveHourFormat.format(reformat));
                    } else {
                        holder.timestamp.setText(transactions.get(position).getTimestamp());
                    }
                } catch (Exception ex) {
                    // Also reached when the status is null, since the checks above call equals on
                    // it; the timestamp then shows as raw text.
                    holder.timestamp.setText(transactions.get(position).getTimestamp());
                    ex.printStackTrace();
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(ex);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter the RecyclerView sees only the matching
        // records.
        return transactions.size();
    }

    public void filter(String charText) {
        try {
            // Lower-cased with the device locale, like the fields compared below, so "pending"
            // finds PENDING.
            charText = charText.toLowerCase(Locale.getDefault());
            // Each call starts from an empty list and rebuilds it from originalTransactions, so
            // filters do not stack. Typing "sb" and then "s" widens the results again.
            transactions.clear();
            // An empty query restores every original record.
            if (charText.length() == 0) {
                transactions.addAll(originalTransactions);
            } else {
                for (TransferRecord transaction : originalTransactions) {
                    // Fields are tried in this order: status, bank, IFSC, account number,
                    // transaction id, amount. The else-if chain adds a record once even when
                    // several fields match, e.g. "10" found in both the account number and the
                    // amount.
                    if (transaction.getStatus().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        transactions.add(transaction);
                    } else if(transaction.getBank().toLowerCase(Locale.getDefault())
                            .contains(charText)){
                        transactions.add(transaction);
                    }else if(transaction.getIfsc().toLowerCase(Locale.getDefault())
                            .contains(charText)){
                        transactions.add(transaction);
                    }else if(transaction.getAccountNumber().toLowerCase(Locale.getDefault())
                            .contains(charText)){
                        transactions.add(transaction);
                    }else if(transaction.getTranId().toLowerCase(Locale.getDefault())
                            .contains(charText)){
                        transactions.add(transaction);
                    }else if(transaction.getAmount().toLowerCase(Locale.getDefault())
                            .contains(charText)){
                        transactions.add(transaction);
                    }
                }

            }
            // A full refresh, because any rows may have appeared or disappeared.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG + " FILTER");
            ErrorLogger.log(ex);
        }
    }

    /**
     * When the network is up, sends the stored API token and RBL session id to the keep-alive URL.
     * Offline, it shows the network error dialog and sends nothing.
     */
    public final void keepSessionAlive() {
        try {
            if (AppUtils.instance.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<String, String>();
                String clientKey = preferences.getUserApiToken();
                params.put(AppConstants.keyApiToken, clientKey);
                params.put("SessionID", preferences.getRblSession());
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                // The keep-alive reply comes back to onResult, which lets "KA" codes pass silently.
                RblSessionRequest.getInstance(context).sendRequest(listener, AppConstants.rblKeepAliveUrl, params);
            } else {
                MessageDialog dlgMessage = new MessageDialog(context, 3);
                dlgMessage.setTitleText(context.getString(R.string.oops));
                dlgMessage.setContentText(context.getString(R.string.network_conn));
                dlgMessage.show();
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, then posts the token, session id, remitter code and the record's
     * transaction id as OriginalTransactionRefNo; onResult closes the dialog when the reply
     * arrives. Offline, no progress dialog appears, only the network error dialog.
     */
    public final void startRefund(String strReferenceId) {
        try {
            if (AppUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                String clientKey = preferences.getUserApiToken();
                params.put(AppConstants.keyApiToken, clientKey);
                params.put("SessionID", preferences.getRblSession());
                params.put("RemitterCode", preferences.getRblCustomer());
                params.put("OriginalTransactionRefNo", strReferenceId);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                RblRefundRequest.getInstance(context).sendRequest(listener, AppConstants.rblValidateRefundAcVerifyUrl, params);
            } else {
                MessageDialog dlgMessage = new MessageDialog(context, 3);
                dlgMessage.setTitleText(context.getString(R.string.oops));
                dlgMessage.setContentText(context.getString(R.string.network_conn));
                dlgMessage.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
        }

    }

    public final void showProgress() {
        // The isShowing checks make repeated calls harmless, e.g. a reply arriving when the dialog
        // is already closed.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onResult(String status, String message) {
        try {
            // Closed before any check, so every reply, whatever its status, closes a dialog left
            // open.
            dismissProgress();
            // A status starting with KA shows nothing and returns before keepSessionAlive below,
            // so such a reply sends no further request.
            if (status.startsWith("KA")) {
                return;
            }
            // VRTAV0 is the only status treated as success. It also notifies the shared
            // pendingStatusHandler, if set, with 1 and two empty strings. Any other status,
            // including ERROR, shows the error dialog with the message as given.
            if (status.equals("VRTAV0")) {
                MessageDialog dlgMessage = new MessageDialog(context, 2);
                dlgMessage.setTitleText(context.getString(R.string.success));
                dlgMessage.setContentText(message);
                dlgMessage.show();
                if (AppConstants.pendingStatusHandler != null) {
                    AppConstants.pendingStatusHandler.onResult(1, "", "");
                }
            } else {
                MessageDialog dlgMessage = new MessageDialog(context, 3);
                dlgMessage.setTitleText(context.getString(R.string.oops));
                dlgMessage.setContentText(message);
                dlgMessage.show();
            }
            // Runs after both refund outcomes: one keep-alive request per refund reply.
            keepSessionAlive();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
        }
    }
}
