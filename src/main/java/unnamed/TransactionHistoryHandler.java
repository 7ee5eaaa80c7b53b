/*
 * Fetches transaction history with a form POST through the queue from QueueProvider and turns the
 * reply into Transaction objects. getInstance lazily makes one shared object, and its sendRequest
 * creates a fresh handler as the success and error listener of each request. On success the JSON
 * array is parsed row by row, stored in DataStore.transactions and announced as DOWN/Load. An
 * empty reply gives ELSE, while parse or transport failures give ERROR.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionHistoryHandler implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "TransactionHistoryHandler";
    /**
     * Made by the first getInstance call and kept, so later calls get it even when they pass
     * another context.
     */
    public static TransactionHistoryHandler instance;
    public static SessionManager session;

    public Context context;
    public RequestQueue requestQueue;

    public ResponseListener listener;
    /**
     * URL and parameters without the API token, filled in on the per-request handler and prefixed
     * to each logged error; "blank" otherwise.
     */
    public String lastRequest = "blank";
    /**
     * Replaced with a new list at the start of every reply.
     */
    public List<Transaction> records;


    public TransactionHistoryHandler(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();


    }

    public static TransactionHistoryHandler getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionHistoryHandler(context);
            session = new SessionManager(context);

        }

        return instance;
    }



    /**
     * Maps HTTP status to message: 404, 500, 503 and 504 each pick their own text, while any other
     * status, or an error with no response data such as a timeout, gives internalErrorMessage.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            if (error.networkResponse != null && error.networkResponse.data != null) {

                int code = 0;
                if (error.networkResponse != null) {
                    code = error.networkResponse.statusCode;
                }
                if (code == 404) {
                    listener.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (code == 500) {
                    listener.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (code == 503) {
                    listener.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (code == 504) {
                    listener.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    listener.onResult("ERROR", AppConstants.internalErrorMessage);
                }
                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }

            } else {
                listener.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Logged after the listener call on every path, with the request description for context.
        ErrorLogger.logException(new Exception(lastRequest + " " + error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets a handler of its own, so each reply reaches the listener of its own
        // request even when a later call is sent before it arrives.
        TransactionHistoryHandler handler = new TransactionHistoryHandler(context);
        handler.listener = listener;

        Request<String> request = new MapPostRequest(url, params, handler, handler);

        // the API token is kept out of the logged request description
        Map<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove(AppConstants.keyApiToken);
        if (AppConstants.debugLogging) {
            Log.e(TAG, url + loggedParams.toString());
        }
        handler.lastRequest = url + loggedParams.toString();
        // Volley retry policy: 300000 ms timeout, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            records = new ArrayList<Transaction>();
            // The bodies "null", "" and "[]" count as no records and are reported as ELSE with a
            // fixed message.
            if (!(response.equals("null") || response.equals("") || response.equals("[]"))) {

                JSONArray jsonArray = new JSONArray(response);



                // Every key is read with getString, so a row missing any of them throws; the whole
                // reply then becomes ERROR and DataStore.transactions keeps its earlier list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Transaction t=new Transaction();

                    t.setUsername(jsonObject.getString("username"));
                    t.setUname(jsonObject.getString("uname"));
                    t.setCharged(jsonObject.getString("amountcharged"));
                    t.setNumber(jsonObject.getString("mn"));
                    t.setAmount(jsonObject.getString("amt"));
                    t.setStatus(jsonObject.getString("status"));
                    t.setProvider(jsonObject.getString("providername"));
                    t.setType(jsonObject.getString("providertype"));
                    t.setOpTxnId(jsonObject.getString("optranid"));
                    t.setTimestamp(jsonObject.getString("timestamp"));
                    t.setReqId(jsonObject.getString("reqid"));
                    t.setTxnId(jsonObject.getString("tranid"));
                    records.add(t);

                }

                // Set only after every row has parsed, so a partly parsed reply is never stored;
                // on an empty reply the old list is kept.
                DataStore.transactions =records;
                listener.onResult("DOWN", "Load");
            } else {
                listener.onResult("ELSE", "No Record Found User!");
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.debugLogging) {
                Log.e(TAG, "" + e.toString());
            }
            ErrorLogger.logException(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

}
