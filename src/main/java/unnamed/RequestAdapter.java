/*
 * Lists payment requests in a RecyclerView and sends server actions for them. It acts as its own
 * ResponseListener, so every reply from submitTransfer, sendAcceptStatus and sendRejectStatus
 * returns to onResult. Rows bind TextFieldHolder fields, and filter narrows the shown list against
 * a snapshot taken in the constructor. Each row's accept and reject buttons open a confirm dialog
 * whose listener receives the row's holder, and the static accessors expose the list, pendingId
 * and the send methods to such outside code. One ProgressDialog is shown before each request and
 * hidden when onResult runs.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder> implements ResponseListener {
    public static final String TAG = "RequestAdapter";

    {
        // pendingId starts null. A CRDR result that arrives before setPendingId is called sends
        // the status update for id "0".
        selectedIndex = 0;
        pendingId = null;
    }

    public String pendingId;
    public int selectedIndex;
    public final Context context;
    /**
     * The list passed in is kept by reference. filter clears and refills this same object, so the
     * caller's list changes with it.
     */
    public List<TextFieldHolder> items;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public ResponseListener listener;
    /**
     * May be null. onResult checks it before asking for a refresh.
     */
    public RefreshCallback callback;
    public List<TextFieldHolder> backupItems;
    // Used for Filter
    public List<TextFieldHolder> allItems;

    // Constructor
    public RequestAdapter(Context context, List<TextFieldHolder> items, RefreshCallback callback) {
        this.context = context;
        this.items = items;
        this.listener = this;
        this.callback = callback;
        session = new SessionManager(this.context);
        // Needs a context that can show windows, such as an Activity, because showProgress
        // displays this dialog.
        progressDialog = new ProgressDialog(this.context);
        // Not cancelable, so the back key cannot dismiss it. Only hideProgress, called at the
        // start of onResult, closes it.
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A snapshot of the rows at construction. filter searches this copy, so rows added to the
        // source list later are not searched.
        allItems = new ArrayList<>();
        allItems.addAll(this.items);
        backupItems = new ArrayList<>();
        backupItems.addAll(this.items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Filter Function
    public void filter(String charText) {
        try {
            // Both the query and the fields are lower-cased with the default locale, so matching
            // ignores case.
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            // An empty query restores every row from the snapshot.
            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                // A row is kept once if the query is a substring of any of six fields: amount,
                // account number, type, bank, user name or name. For example, "50" keeps a row
                // with amount "500" and also one whose account number contains "50". Payment mode
                // and time are not searched.
                for (TextFieldHolder dt : allItems) {
                    if (dt.getText8().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(dt);
                    } else if (dt.getText11().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(dt);
                    } else if (dt.getText7().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(dt);
                    } else if (dt.getText10().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(dt);
                    } else if (dt.getText2().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(dt);
                    } else if (dt.getText3().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        items.add(dt);
                    }
                }
            }
            // Rebinds the whole list instead of notifying single row changes.
            notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String code, String message) {
        try {
            // The progress dialog is closed for every code before any other dialog opens.
            hideProgress();
            MessageDialog dialog;
            // CRDR sends status "1" for pendingId through sendAcceptStatus, which shows the
            // progress dialog again, and shows the server message as a success. The status reply
            // arrives later as another call to this method.
            if (code.equals("CRDR")) {
                sendAcceptStatus(pendingId != null ? pendingId : "0", "1");
                dialog = new MessageDialog(context, 2);
                dialog.setTitleText(context.getString(R.string.success));
                dialog.setContentText(message);
                dialog.show();
            } else if (code.equals("ACCEPT")) {
                if (callback != null) {
                    callback.onRefresh(null, null, null);
                }

            } else if (code.equals("REJECT")) {
                if (callback != null) {
                    callback.onRefresh(null, null, null);
                }
                dialog = new MessageDialog(context, 2);
                dialog.setTitleText(context.getString(R.string.success));
                dialog.setContentText(message);
                dialog.show();
            } else if (code.equals("FAILED")) {
                dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            } else if (code.equals("ERROR")) {
                dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            } else {
                dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public final void submitTransfer(String userId, String amount, String paymentInfo, String modeId, String type) {
        try {
            // Send data to server for processing
            if (AppUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                // All values are sent as given and none is checked here, so an empty amount
                // reaches the server unchanged.
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put(AppConstants.keyApiToken, session.getUserApiToken());
                dataMap.put(AppConstants.keyUid, userId);
                dataMap.put(AppConstants.keyAmountShort, amount);
                dataMap.put(AppConstants.keyPaymentModeId, modeId);
                dataMap.put(AppConstants.keyPaymentInfo, paymentInfo);
                dataMap.put(AppConstants.keyType, type);
                dataMap.put(AppConstants.keyFormat, AppConstants.keyJson);
                // Goes through AddBalanceClient, while the status updates below use AcceptRequestClient
                // and RejectRequestClient. The listener is always this adapter.
                AddBalanceClient.getInstance(context).send(listener, AppConstants.addBalanceUrl, dataMap);
            } else {
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(context.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RequestViewHolder viewHolder, final int i) {
        try {
            if (items.size() > 0 && items != null) {
                // Each call sets every label from the row's getters, so a reused holder keeps no
                // text from an earlier row.
                viewHolder.username.setText("User Name : " + items.get(i).getText2());
                viewHolder.name.setText("Name : " + items.get(i).getText3());
                viewHolder.mode.setText("Payment Mode : " + items.get(i).getText4());
                viewHolder.amount.setText("Amount : " + items.get(i).getText8());
                viewHolder.type.setText("Type : " + items.get(i).getText7());
                viewHolder.bank.setText("Bank : " + items.get(i).getText10());
                viewHolder.accountNumber.setText("Account No. : " + items.get(i).getText11());
                try {
                    // The literal text "null" is shown as is. Other values are read as
                    // yyyy-MM-dd'T'HH:mm:ss, and parse reads only the leading match, so extra text
                    // after the seconds is ignored.
                    if (!"null".equals(items.get(i).getText6())) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = sdf.parse(items.get(i).getText6());
                        // Weekday and month names follow the default locale.
                        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        viewHolder.time.setText("Time : " + weekdayFormat.format(date));
                    } else
                        viewHolder.time.setText("Time : " + items.get(i).getText6());
                } catch (Exception t1) {
                    // An unparseable time falls back to the raw text, so the field does not keep
                    // the time from a reused row.
                    viewHolder.time.setText("Time : " + items.get(i).getText6());
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(t1);
                    t1.printStackTrace();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the list_request layout, and the holder wires its accept and reject
        // buttons.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_request, parent, false);
        return new RequestViewHolder(view);
    }

    /**
     * Sends a payment-request status change through AcceptRequestClient. It differs from
     * sendRejectStatus only in which client carries the request.
     */
    public final void sendAcceptStatus(String txnId, String status) {
        try {
            if (AppUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put(AppConstants.keyApiToken, session.getUserApiToken());
                // keyPrid carries txnId, and status is sent as given, for example "1" from the
                // CRDR path.
                dataMap.put(AppConstants.keyPrid, txnId);
                dataMap.put(AppConstants.keyStatus, status);
                dataMap.put(AppConstants.keyFormat, AppConstants.keyJson);
                AcceptRequestClient.getInstance(context).send(listener, AppConstants.updatePaymentRequestStatusUrl, dataMap);
            } else {
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(context.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public final void sendRejectStatus(String txnId, String status) {
        try {
            // Offline behaves as in sendAcceptStatus: a network dialog is shown and no request is
            // sent.
            if (AppUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put(AppConstants.keyApiToken, session.getUserApiToken());
                dataMap.put(AppConstants.keyPrid, txnId);
                dataMap.put(AppConstants.keyStatus, status);
                dataMap.put(AppConstants.keyFormat, AppConstants.keyJson);
                RejectRequestClient.getInstance(context).send(listener, AppConstants.updatePaymentRequestStatusUrl, dataMap);
            } else {
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(context.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    // Accessors used by the dialog listeners
    public static List<TextFieldHolder> getItems(RequestAdapter adapter) {
        // Returns the live list, which after filter holds only the matching rows, so positions
        // index the filtered view.
        return adapter.items;
    }

    /**
     * Must be set before the CRDR reply reaches onResult, or id "0" is sent.
     */
    public static void setPendingId(RequestAdapter adapter, String id) {
        adapter.pendingId = id;
    }

    public static void submitTransferFor(RequestAdapter adapter, String userId, String amount, String paymentInfo, String modeId, String type) {
        adapter.submitTransfer(userId, amount, paymentInfo, modeId, type);
    }

    /**
     * Sends through sendRejectStatus, and so through RejectRequestClient, whatever the status
     * value is.
     */
    public static void sendStatusUpdate(RequestAdapter adapter, String txnId, String status) {
        adapter.sendRejectStatus(txnId, status);
    }

    public final void hideProgress() {
        // The isShowing checks let hide and show be called repeatedly. onResult hides the dialog,
        // and the CRDR path shows it again within the same call.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * An inner class, so it reaches the adapter's context. The adapter field exposes the enclosing
     * adapter to the dialog listeners that receive this holder.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final RequestAdapter adapter = RequestAdapter.this;
        public TextView username;
        public TextView name;
        public TextView amount;
        public TextView mode;
        public TextView type;
        public TextView time;
        public TextView bank;
        public TextView accountNumber;
        public TextView acceptButton;
        public TextView rejectButton;

        public RequestViewHolder(View itemView) {
            super(itemView);
            username = (TextView) itemView.findViewById(R.id.username);
            name = (TextView) itemView.findViewById(R.id.name);
            amount = (TextView) itemView.findViewById(R.id.amt);
            mode = (TextView) itemView.findViewById(R.id.mode);
            type = (TextView) itemView.findViewById(R.id.type);
            time = (TextView) itemView.findViewById(R.id.time);
            bank = (TextView) itemView.findViewById(R.id.bank);
            accountNumber = (TextView) itemView.findViewById(R.id.accountnumber);
            acceptButton = (TextView) itemView.findViewById(R.id.accept);
            rejectButton = (TextView) itemView.findViewById(R.id.reject);
            // Clicks are registered on the accept and reject views by id. The same views are also
            // kept in acceptButton and rejectButton.
            itemView.findViewById(R.id.accept).setOnClickListener(this);
            itemView.findViewById(R.id.reject).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                MessageDialog dialog;
                // Both buttons open the same kind of confirm dialog and differ only in its text
                // and confirm listener. A click from any other view shows nothing.
                switch (view.getId()) {
                    case R.id.accept:
                        dialog = new MessageDialog(context, 3);
                        dialog.setTitleText(context.getResources().getString(R.string.are));
                        dialog.setContentText(context.getResources().getString(R.string.accept_my));
                        dialog.setCancelText(context.getResources().getString(R.string.no));
                        dialog.setConfirmText(context.getResources().getString(R.string.yes));
                        dialog.setCancelable(true);
                        // Both listeners receive this holder rather than a position, so they can
                        // reach the adapter through its adapter field.
                        dialog.setCancelClickListener(new DismissDialogListener(this));
                        dialog.setConfirmClickListener(new AcceptDialogListener(this));
                        break;
                    case R.id.reject:
                        dialog = new MessageDialog(context, 3);
                        dialog.setTitleText(context.getResources().getString(R.string.are));
                        dialog.setContentText(context.getResources().getString(R.string.reject_my));
                        dialog.setCancelText(context.getResources().getString(R.string.no));
                        dialog.setConfirmText(context.getResources().getString(R.string.yes));
                        dialog.setCancelable(true);
                        dialog.setCancelClickListener(new DismissDialogListener(this));
                        dialog.setConfirmClickListener(new RejectDialogListener(this));
                        break;
                    default:
                        return;
                }
                // Reached only after one of the two cases has set dialog.
                dialog.show();
            } catch (Exception e) {
                ErrorLogger.log(TAG);
                ErrorLogger.log(e);
                e.printStackTrace();
            }
        }
    }
}
