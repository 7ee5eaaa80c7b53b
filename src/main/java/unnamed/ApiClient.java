package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Loads a wallet statement: the rows go to DataStore.accountFillsList and the listener hears
 * "PAYMENT", or the "ELSE" / "ERROR" of the statement reader with its message.
 */
public class ApiClient {
    public static ApiClient instance;
    public final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void request(final ResponseListener listener, String url, Map<String, String> params) {
        HistoryResponseHandler.getInstance(context).sendRequest(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                if (code.equals("HISTORY")) {
                    DataStore.accountFillsList = DataStore.historyList;
                    listener.onResult("PAYMENT", message);
                } else {
                    listener.onResult(code, message);
                }
            }
        }, url, params);
    }
}
