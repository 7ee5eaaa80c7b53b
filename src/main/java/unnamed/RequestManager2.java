package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Runs a transaction search: the rows go to DataStore.transactionList and the listener hears
 * "TRANS", or the "ELSE" / "ERROR" of the transaction reader with its message.
 */
public class RequestManager2 {
    public static RequestManager2 instance;
    public final Context context;

    public RequestManager2(Context context) {
        this.context = context;
    }

    public static RequestManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager2(context);
        }
        return instance;
    }

    public void request(final ResponseListener listener, String url, Map<String, String> params) {
        TransactionHistoryHandler.getInstance(context).sendRequest(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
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
