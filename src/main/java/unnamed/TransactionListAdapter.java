/*
 * Shows a paged, searchable list of transactions in a RecyclerView and lets each row be shared as
 * text. When paging is enabled and at least 50 rows are shown, binding the last row asks
 * TransactionHistoryHandler for the next page. The reply comes back to this adapter's onResult,
 * which appends the new rows from DataStore.transactions and turns paging on or off through
 * AppConstants.enabledFlag. filter narrows the visible list from allItems. The progress dialog is
 * shown while a page loads and hidden as soon as any reply arrives.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmefen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> implements ResponseListener {
    public static final String TAG = "TransactionListAdapter";

    public final Context context;
    /**
     * The visible list is the same list object the caller passed in, and filter and onResult
     * change it in place.
     */
    public List<Transaction> transactions;
    public View.OnClickListener callback;
    public List<Transaction> allItems;
    public LayoutInflater inflater;
    public List<Transaction> backupItems;
    /**
     * Set to this adapter in the constructor, so page replies arrive in onResult.
     */
    public ResponseListener listener;
    public SessionManager session;
    public int offset = 0;
    /**
     * Kept from construction and passed unchanged with every page request.
     */
    public String startDate = "", endDate = "", status = "";
    public ProgressDialog progressDialog;


    /**
     * allItems and backupItems are copies made at construction; paged rows are added to allItems
     * too, so filter() searches and restores every loaded row.
     */
    public TransactionListAdapter(Context context, List<Transaction> transactions, View.OnClickListener callback, String startDate, String endDate, String status) {

        this.context = context;
        this.transactions = transactions;
        this.callback = callback;
        this.listener = this;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;

        session = new SessionManager(this.context);
        progressDialog = new ProgressDialog(this.context);
        // Not cancelable, so the user waits until hideProgress dismisses it.
        progressDialog.setCancelable(false);

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allItems = new ArrayList<>();
        allItems.addAll(this.transactions);

        backupItems = new ArrayList<>();
        backupItems.addAll(this.transactions);
    }

    @Override
    public int getItemCount() {
        // Counts the visible list, so after filtering, the paging check and page offset use the
        // filtered count.
        return this.transactions.size();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_down, parent, false);
        return new TransactionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {

        try {
            if(transactions.size() > 0) {
                if (transactions != null) {

                    holder.usernameView.setText(transactions.get(position).getUsername());
                    holder.providerView.setText(transactions.get(position).getProvider() + " ( " + transactions.get(position).getType() + " ) ");
                    holder.numberView.setText(transactions.get(position).getNumber());

                    // getCharged is a string; Double.valueOf makes "10" show as "10.0", and a
                    // non-numeric value throws, which the outer catch logs with the row only
                    // partly filled.
                    holder.chargedView.setText(AppConstants.rupeePrefix + Double.valueOf(transactions.get(position).getCharged()).toString());
                    holder.statusView.setText(transactions.get(position).getStatus());

                    // Each of the three IDs is shown only when non-empty, and its view is hidden
                    // otherwise, so a recycled row does not keep a stale ID.
                    if (transactions.get(position).getOpTxnId().length() > 0) {
                        holder.opTxnView.setVisibility(View.VISIBLE);
                        holder.opTxnView.setText(transactions.get(position).getOpTxnId() + " ( OP Txn. ID )");
                    } else {
                        holder.opTxnView.setVisibility(View.GONE);
                    }

                    if (transactions.get(position).getTxnId().length() > 0) {
                        holder.txnIdView.setVisibility(View.VISIBLE);
                        holder.txnIdView.setText(transactions.get(position).getTxnId() + " ( Txn. ID )");
                    } else {
                        holder.txnIdView.setVisibility(View.GONE);
                    }


                    if (transactions.get(position).getReqId().length() > 0) {
                        holder.reqIdView.setVisibility(View.VISIBLE);
                        holder.reqIdView.setText(transactions.get(position).getReqId() + " ( Req. ID )");
                    } else {
                        holder.reqIdView.setVisibility(View.GONE);
                    }

                    holder.amountView.setText(AppConstants.rupeePrefix + Double.valueOf(transactions.get(position).getAmount()).toString());

                    try {

                        // The icon URL joins the site base URL, the session's icon path, the
                        // provider name and the PNG extension, in that order.
                        ImageLoader.getInstance().displayImage(AppConstants.siteBaseUrl + session.getIcon() + transactions.get(position).getProvider() + AppConstants.pngExtension, holder.iconView);
                        // A literal "null" or an empty timestamp is shown as is instead of being
                        // parsed.
                        if (transactions.get(position).getTimestamp().equals("null") || transactions.get(position).getTimestamp().equals("")) {
                            holder.timeView.setText(transactions.get(position).getTimestamp());
                        } else {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = simpleDateFormat.parse(transactions.get(position).getTimestamp());
                            // Two-line display: the date on the first line and the 12-hour time on
                            // the second, with no AM/PM marker.
                            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy\nhh:mm:ss");
                            holder.timeView.setText(displayFormat.format(date));
                        }
                    } catch (Exception ex) {
                        // If the icon load or the parse throws, the raw timestamp is shown.
                        holder.timeView.setText(transactions.get(position).getTimestamp());
                        ErrorLogger.log(TAG);
                        ErrorLogger.logException(ex);
                        ex.printStackTrace();
                    }
                }
            }

            // load the next page when the last row is shown
            if (position == getItemCount() - 1){
                // The next page starts at the current row count: with 50 rows, binding position 49
                // requests offset "50" with the default page size.
                String page = Integer.toString(getItemCount());
                if (AppConstants.enabledFlag) {
                    // enabledFlag is shared through AppConstants; onResult sets it false on ELSE,
                    // which stops further page requests at this check.
                    if (getItemCount() >= 50) {
                        fetchTransactions(page, AppConstants.defaultPageSize, startDate, endDate, status);
                    }
                }
            }

        } catch (Exception ex){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }

    }

    /**
     * One-line format with an AM/PM marker, used for the shared text; returns the input unchanged
     * when it cannot be parsed.
     */
    public final String formatTimestamp(String dateTime) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = simpleDateFormat.parse(dateTime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return displayFormat.format(date);
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
        return dateTime;
    }

    @Override
    public void onResult(String code, String message) {
        try {
            // Dismissed first, whatever the code, so the non-cancelable dialog does not stay up
            // after a reply.
            hideProgress();

            if (code.equals("DOWN")) {
                // Rows are appended only if DataStore.transactions holds at least
                // AppConstants.initialPage entries; a shorter page is dropped and enabledFlag is
                // left as it was.
                if(DataStore.transactions.size() >= AppConstants.initialPage) {
                    transactions.addAll(DataStore.transactions);
                    allItems.addAll(DataStore.transactions);
                    AppConstants.enabledFlag = true;
                    notifyDataSetChanged();
                }
            }else if (code.equals("ELSE")) {
                AppConstants.enabledFlag = false;
            } else if (code.equals("ERROR")) {
                // ERROR shows the message the handler supplied; any code other than DOWN, ELSE and
                // ERROR gets the generic server text.
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            } else {
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(context.getString(R.string.server));
                dialog.show();
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }


    /**
     * Builds the form for one page and sends it with this adapter as listener; the type argument
     * goes under the username key.
     */
    public final void fetchTransactions(String offset, String rows, String fromDate, String endDate, String type) {

        try {
            // Without a network, only a dialog is shown, and neither the progress dialog nor a
            // request starts.
            if (AppUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.keyApiToken, session.getUserApiToken());
                params.put(AppConstants.keyOffset, offset);
                params.put(AppConstants.keyRows, rows);
                params.put(AppConstants.keyDateFrom, fromDate);
                params.put(AppConstants.keyDateTo, endDate);
                params.put(AppConstants.keyUsername, type);
                params.put(AppConstants.keyFormat, AppConstants.keyJson);

                TransactionHistoryHandler.getInstance(context).sendRequest(listener, AppConstants.downlineTransactionsUrl, params);

            } else {
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.oops));
                dialog.setContentText(context.getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Finds the row's views once and acts as the click listener for that row's share view.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView usernameView, providerView, numberView, chargedView, opTxnView, txnIdView, reqIdView, timeView, statusView, amountView, shareButton;
        public ImageView iconView;

        public TransactionViewHolder(View view) {
            super(view);

            usernameView = (TextView) view.findViewById(R.id.list_username);
            providerView = (TextView) view.findViewById(R.id.list_provider);
            iconView = (ImageView) view.findViewById(R.id.icon);
            numberView = (TextView) view.findViewById(R.id.list_mn);
            chargedView = (TextView) view.findViewById(R.id.list_charged);
            opTxnView = (TextView) view.findViewById(R.id.list_optrans);
            txnIdView = (TextView) view.findViewById(R.id.list_transid);
            reqIdView = (TextView) view.findViewById(R.id.list_reqid);
            timeView = (TextView) view.findViewById(R.id.list_time);
            statusView = (TextView) view.findViewById(R.id.list_status);
            amountView = (TextView) view.findViewById(R.id.list_amt);
            shareButton = (TextView) view.findViewById(R.id.share);
            shareButton.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            try {
                // Only the share view is handled; other view IDs fall through with no action.
                switch (view.getId()) {

                    case R.id.share:
                        try {
                            // Reads the row through getAdapterPosition() each time. The share text and the
                            // timestamp use the one-line format from formatTimestamp.
                            String shareBody = "Name ( ID ) : " + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getUsername() + "\n" + "Provider ( Type ) : " + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getProvider() + " ( " + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getType() + " ) " + "\n"
                                    + "Number : " + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getNumber() + "\n" + "Status : " + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getStatus() + "\n" + "Amount : " + AppConstants.rupeePrefix
                                    + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getAmount() + "\n" + "Amount Charged : " + AppConstants.rupeePrefix + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getCharged() + "\n" + "OP Txn ID : "
                                    + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getOpTxnId() + "\n" + "Txn ID : " + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getTxnId() + "\n" + "Req ID : " + getItems(TransactionListAdapter.this).get(getAdapterPosition()).getReqId() + "\n" + "Timestamp : "
                                    + formatTimestampFor(TransactionListAdapter.this, getItems(TransactionListAdapter.this).get(getAdapterPosition()).getTimestamp()) + "\n";
                            // Wrapped in a chooser so the user picks the app that receives the
                            // text.
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            getContext(TransactionListAdapter.this).startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } catch (Exception ex) {
                            // If building the text or starting the chooser fails, the
                            // something_try string is shown in a centred short toast.
                            ex.printStackTrace();
                            Toast toast = Toast.makeText(getContext(TransactionListAdapter.this), getContext(TransactionListAdapter.this).getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;

                }
            } catch (Exception ex) {
                ErrorLogger.log(TAG);
                ErrorLogger.logException(ex);
                ex.printStackTrace();
            }
        }
    }


    /**
     * Lowercases the query with the default locale and rebuilds the visible list from allItems; an
     * empty query restores every loaded row.
     */
    public void filter(String charText){
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            transactions.clear();
            if (charText.length() == 0) {
                transactions.addAll(allItems);
            }
            else {
                // A row is added once, at the first of seven fields that contains the query,
                // checked in this order: username, status, charged, Txn ID, OP Txn ID, Req ID,
                // then number. For example, "succ" would keep a row whose status is "SUCCESS".
                for (Transaction transaction:allItems) {
                    if (transaction.getUsername().toLowerCase(Locale.getDefault()).contains(charText))
                        transactions.add(transaction);
                    else if (transaction.getStatus().toLowerCase(Locale.getDefault()).contains(charText))
                        transactions.add(transaction);
                    else if (transaction.getCharged().toLowerCase(Locale.getDefault()).contains(charText))
                        transactions.add(transaction);
                    else if (transaction.getTxnId().toLowerCase(Locale.getDefault()).contains(charText))
                        transactions.add(transaction);
                    else if (transaction.getOpTxnId().toLowerCase(Locale.getDefault()).contains(charText))
                        transactions.add(transaction);
                    else if (transaction.getReqId().toLowerCase(Locale.getDefault()).contains(charText))
                        transactions.add(transaction);
                    else if (transaction.getNumber().toLowerCase(Locale.getDefault()).contains(charText))
                        transactions.add(transaction);
                }
            }

            // Redraws even when nothing matched, leaving an empty list.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The isShowing checks mean that show and hide do nothing when the dialog is already in that
     * state.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Static accessors that the inner view holder uses to reach the adapter's visible list, its
     * context and its timestamp formatter.
     */
    public static List<Transaction> getItems(TransactionListAdapter adapter){
        return adapter.transactions;
    }

    public static Context getContext(TransactionListAdapter adapter){
        return adapter.context;
    }

    public static String formatTimestampFor(TransactionListAdapter adapter, String dateTime){
        return adapter.formatTimestamp(dateTime);
    }
}
