/*
 * Lists payment requests in a RecyclerView, showing each item's amount, mode, type, status, time
 * and reference, with a delete button on every row. Pressing delete opens a yes/no dialog, and
 * "Yes" sends the row's code to the delete endpoint through StatusRequestManager. The adapter is
 * its own response listener: onResult closes the progress dialog, on SUCCESS asks refreshCallback
 * to reload, and always shows a dialog with the server's message. Rows are bound from the items
 * list passed to the constructor.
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
import java.util.Map;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ItemHolder> implements ResponseListener {
    private static final String TAG = PaymentHistoryAdapter.class.getSimpleName();

    public int position = 0;
    private final Context context;
    /**
     * items is the list the constructor receives and the one every row is bound from.
     */
    private List<PaymentRequestItem> allItems, displayedItems, items;
    private ResponseListener callback;
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    private RefreshCallback refreshCallback;
    private SessionManager session;


    public PaymentHistoryAdapter(Context context, List<PaymentRequestItem> items, RefreshCallback refreshCallback) {
        this.context = context;
        this.items = items;
        // The adapter is its own response listener, so delete results arrive in onResult.
        this.callback = this;
        this.refreshCallback = refreshCallback;
        this.session = new SessionManager(this.context);
        // Built from the constructor's context and not cancelable, so it stays up until onResult
        // closes it.
        progressDialog = new ProgressDialog(PaymentHistoryAdapter.this.context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) PaymentHistoryAdapter.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayedItems = new ArrayList<>();
        displayedItems.addAll(this.items);
        allItems = new ArrayList<>();
        allItems.addAll(this.items);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of items, the same list onBindViewHolder reads.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        try {
            if (items.size() > 0 && items != null) {

                holder.amountText.setText("Amount : " + items.get(position).getAmount());
                holder.modeText.setText("Payment Mode : " + items.get(position).getTitle());
                holder.typeText.setText("Type : " + items.get(position).getType());
                holder.statusText.setText("Status : " + items.get(position).getStatus());
                try {
                    // A date held as the text "null" is shown unchanged instead of being parsed.
                    if (!items.get(position).getDate().equals("null")) {
                        // Input like 2024-05-01T14:30:00 is shown with the weekday, day, full
                        // month name, year and time, both patterns using the device's default
                        // locale. If parsing fails, the catch below shows the raw string.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = sdf.parse(items.get(position).getDate());
                        SimpleDateFormat format = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        String dateString = format.format(date);
                        holder.timeText.setText("Time : " + dateString);
                    } else {
                        holder.timeText.setText("Time : " + items.get(position).getDate());
                    }
                } catch (Exception ex) {
                    holder.timeText.setText("Time : " + items.get(position).getDate());
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(ex);
                    ex.printStackTrace();
                }

                holder.infoText.setText("Payment Info : " + items.get(position).getReference());
                holder.deleteButton.setTag(position);
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout parameters but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_myreq, parent, false);
        return new ItemHolder(view);
    }

    /*requesting for delete*/
    private void requestDelete(String id) {
        // id is sent under keyPrid along with the user's API token; offline, a dialog is shown and
        // nothing is sent.
        try {
            if (AppUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put(AppConstants.keyPrid, id);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                // The request returns at once; the outcome arrives later in onResult.
                StatusRequestManager.getInstance(context).request(callback, AppConstants.paymentRequestDeleteUrl, params);
            } else {
                MessageDialog messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(context.getString(R.string.oops));
                messageDialog.setContentText(context.getString(R.string.network_conn));
                messageDialog.show();
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, String message) {
        try {
            dismissProgress();
            MessageDialog messageDialog;
            // Only SUCCESS reloads the list, through refreshCallback with three nulls; every other
            // result shows an "oops" dialog with the server's message.
            if (result.equals("SUCCESS")) {
                refreshCallback.onRefresh(null, null, null);
                messageDialog = new MessageDialog(context, 2);
                messageDialog.setTitleText(context.getString(R.string.success));
                messageDialog.setContentText(message);
            } else if (result.equals("FAILED")) {
                messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(context.getString(R.string.oops));
                messageDialog.setContentText(message);
            } else if (result.equals("ERROR")) {
                messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(context.getString(R.string.oops));
                messageDialog.setContentText(message);
            } else {
                messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitleText(context.getString(R.string.oops));
                messageDialog.setContentText(message);
            }
            messageDialog.show();

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }


    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView amountText, modeText, typeText, statusText, timeText, infoText, deleteButton;

        ItemHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(R.id.amt);
            modeText = (TextView) itemView.findViewById(R.id.mode);
            typeText = (TextView) itemView.findViewById(R.id.type);
            statusText = (TextView) itemView.findViewById(R.id.status);
            timeText = (TextView) itemView.findViewById(R.id.time);
            infoText = (TextView) itemView.findViewById(R.id.info);
            deleteButton = (TextView) itemView.findViewById(R.id.delete);
            // Same view as deleteButton; the holder handles its clicks.
            itemView.findViewById(R.id.delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.delete) {
                    // Confirmation before deleting: "Yes" sends the delete request, and "No" only
                    // closes the dialog.
                    MessageDialog messageDialog = new MessageDialog(PaymentHistoryAdapter.this.context, 3);
                    messageDialog.setTitleText(PaymentHistoryAdapter.this.context.getResources().getString(R.string.are));
                    messageDialog.setContentText(PaymentHistoryAdapter.this.context.getResources().getString(R.string.delete_my));
                    messageDialog.setCancelText(PaymentHistoryAdapter.this.context.getResources().getString(R.string.no));
                    messageDialog.setConfirmText(PaymentHistoryAdapter.this.context.getResources().getString(R.string.yes));
                    messageDialog.setCancelable(true);
                    // "Yes" deletes, "No" only closes the dialog.
                    messageDialog.setCancelClickListener(new DeleteCancelListener(this));
                    messageDialog.setConfirmClickListener(new DeleteConfirmListener(this));
                    messageDialog.show();

                }
            } catch (Exception ex) {
                ErrorLogger.log(TAG);
                ErrorLogger.log(ex);
                ex.printStackTrace();
            }
        }

    }

    /** "Yes" on the delete confirmation: deletes the request of the holder's row. */
    class DeleteConfirmListener implements MessageDialog.DialogListener {
        final ItemHolder holder;

        DeleteConfirmListener(ItemHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(MessageDialog dialog) {
            dialog.dismissWithAnimation();
            // Uses the holder's position at click time, so the right item is deleted even if rows
            // have moved since binding.
            requestDelete(items.get(holder.getAdapterPosition()).getCode());
        }
    }

    /** "No" on the delete confirmation: closes the dialog only. */
    class DeleteCancelListener implements MessageDialog.DialogListener {
        final ItemHolder holder;

        DeleteCancelListener(ItemHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(MessageDialog dialog) {
            dialog.dismissWithAnimation();
        }
    }
}
