/*
 * Fetches transfer history: sendRequest posts a form map through Volley, and the response or error
 * comes back to this object. onResponse parses a JSON array into TransferRecord objects, saves
 * them in TransferStore.transfers, and reports "RGH0"; it reports "RGH1" for an empty result and
 * "ERROR" for any failure. One shared instance keeps a single callback and lastRequest, so if
 * sendRequest is called again before a response arrives, that response goes to the newer callback.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionHistoryFetcher implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG;
    /**
     * Created together with the instance in getInstance, from the first call's context.
     */
    public static SessionManager session;
    public static TransactionHistoryFetcher instance;
    public ResultCallback callback;
    public Context context;
    /**
     * Holds the last URL and parameters sent, joined into one string; it is added to every logged
     * error, and reads "blank" until the first request.
     */
    public String lastRequest = "blank";
    public List<TransferRecord> records;
    public RequestQueue requestQueue;

    static {
        TAG = "TransactionHistoryFetcher";
    }

    public TransactionHistoryFetcher(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call's context is kept, and session is created alongside; later context
     * arguments are ignored.
     */
    public static TransactionHistoryFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionHistoryFetcher(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (!(error.networkResponse == null || error.networkResponse.data == null)) {
                // Only a response that has a body gets its status code mapped; errors without one
                // fall to the generic internal-error message.
                int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                // 404, 500, 503 and 504 each get their own message; any other code, such as 401,
                // gets internalErrorMessage.
                if (code == 404) {
                    this.callback.onResult(0, "ERROR", AppConstants.notFoundMessage);
                } else if (code == 500) {
                    this.callback.onResult(0, "ERROR", AppConstants.serverErrorMessage);
                } else if (code == 503) {
                    this.callback.onResult(0, "ERROR", AppConstants.maintenanceMessage);
                } else if (code == 504) {
                    this.callback.onResult(0, "ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    this.callback.onResult(0, "ERROR", AppConstants.internalErrorMessage);
                }
                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                this.callback.onResult(0, "ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception e) {
            // Makes sure the callback still hears about the error even if handling it throws.
            e.printStackTrace();
            this.callback.onResult(0, "ERROR", AppConstants.internalErrorMessage);
        }
        // Runs for every error, whichever message was sent to the callback.
        ErrorLogger.logException(new Exception(this.lastRequest + " " + error.toString()));
    }

    public void sendRequest(ResultCallback callback, String url, Map<String, String> map) {
        this.callback = callback;
        // This object serves as both the success and the error listener, so both callbacks go to
        // the callback stored above.
        Request<String> stringRequest = new MapPostRequest(url, map, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + map.toString());
        }
        this.lastRequest = url.toString() + map.toString();
        // Waits 300000 ms (5 minutes) and retries once; with a multiplier of 1.0 Volley doubles
        // the timeout, so the retry waits 600000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(stringRequest);
    }

    @Override
    public void onResponse(String response) {
        try {
            // A new list for each response, so records never mixes results from two responses.
            this.records = new ArrayList<>();
            // "null", an empty body and "[]" all mean no records; TransferStore.transfers keeps
            // its previous value in that case.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.callback.onResult(0, "RGH1", "transaction record not found!");
            } else {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws if any key is missing, and the catch below then rejects the
                    // whole response; the store is assigned only after every item has parsed.
                    JSONObject jsoobject = jsonArray.getJSONObject(i);
                    TransferRecord record = new TransferRecord();
                    record.setBankAccountNumber(jsoobject.getString("BankAccountNumber"));
                    record.setBankIfsc(jsoobject.getString("BankIfscode"));
                    record.setBankName(jsoobject.getString("BankName"));
                    record.setUtr(jsoobject.getString("UTR"));
                    record.setStatus(jsoobject.getString("status"));
                    record.setAmount(jsoobject.getString("amount"));
                    record.setTimestamp(jsoobject.getString("timestamp"));
                    record.setTransactionId(jsoobject.getString("tranid"));
                    record.setAckNo(jsoobject.getString("AckNo"));
                    record.setTransferType(jsoobject.getString("transfertype"));
                    record.setBeneficiaryCode(jsoobject.getString("BeneficiaryCode"));
                    this.records.add(record);
                }
                // The store and records now point to the same list object.
                TransferStore.transfers = this.records;
                this.callback.onResult(0, "RGH0", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onResult(0, "ERROR", "Something wrong happening!!");
            // The raw response is logged with the request that produced it.
            ErrorLogger.logException(new Exception(this.lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
}
