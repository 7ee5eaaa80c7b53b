package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Runs a transaction search: the rows go to DataStore.transactionList and the listener hears
 * "TRANS", or the "ELSE" / "ERROR" of the transaction reader with its message.
 */
public class TransactionSearchClient {
    public static TransactionSearchClient instance;
    public final Context context;

    public TransactionSearchClient(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first context passed in; later calls with another context still get that one.
     */
    public static TransactionSearchClient getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionSearchClient(context);
        }
        return instance;
    }

    public void request(final ResponseListener listener, String url, Map<String, String> params) {
        TransactionHistoryHandler.getInstance(context).sendRequest(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                // "DOWN" means the history reader succeeded. transactionList then refers to the
                // same list object as DataStore.transactions, not a copy, before "TRANS" is
                // reported.
                if (code.equals("DOWN")) {
                    DataStore.transactionList = DataStore.transactions;
                    listener.onResult("TRANS", message);
                } else {
                    listener.onResult(code, message);
                }
            }
        }, url, params);
    }
}
