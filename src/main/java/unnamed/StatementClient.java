package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Loads a wallet statement: the rows go to DataStore.accountFillsList and the listener hears
 * "PAYMENT", or the "ELSE" / "ERROR" of the statement reader with its message.
 */
public class StatementClient {
    public static StatementClient instance;
    public final Context context;

    public StatementClient(Context context) {
        this.context = context;
    }

    /**
     * Lazy and unsynchronized; the first caller's Context is kept for every later call.
     */
    public static StatementClient getInstance(Context context) {
        if (instance == null) {
            instance = new StatementClient(context);
        }
        return instance;
    }

    public void request(final ResponseListener listener, String url, Map<String, String> params) {
        HistoryResponseHandler.getInstance(context).sendRequest(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                if (code.equals("HISTORY")) {
                    // Points accountFillsList at the same list object, not a copy, so later
                    // changes to historyList show in both.
                    DataStore.accountFillsList = DataStore.historyList;
                    listener.onResult("PAYMENT", message);
                } else {
                    // Every other code passes through with its message unchanged.
                    listener.onResult(code, message);
                }
            }
        }, url, params);
    }
}
