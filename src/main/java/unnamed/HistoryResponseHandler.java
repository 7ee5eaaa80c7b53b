/*
 * Fetches transaction history with a form POST through a shared Volley queue, turns the JSON array
 * reply into HistoryEntry objects, publishes them in DataStore.historyList, and reports each
 * outcome to a ResponseListener as a status and message pair. getInstance builds the shared object
 * whose queue is used, while sendRequest makes a fresh handler per call that carries the caller's
 * listener and request text. Volley then calls onResponse or onErrorResponse on that per-call
 * handler, not on the shared one.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "HistoryResponseHandler";
    public RequestQueue requestQueue;
    public Context context;
    /**
     * URL plus parameters of the request this handler sent, set in sendRequest and prefixed to
     * every error log; "blank" remains if nothing was sent.
     */
    public String lastRequest = "blank";
    public static HistoryResponseHandler instance = null;
    public List<HistoryEntry> history;
    public ResponseListener listener;
    public static SessionManager preferences;

    public HistoryResponseHandler(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * The first call fixes the context used by the shared object and the static preferences;
     * contexts given to later calls are ignored.
     */
    public static HistoryResponseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryResponseHandler(context);
            preferences = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError ex) {
        try {
            // Without a network response body, for example on a timeout or when no connection was
            // made, the caller gets internalErrorMessage.
            if (ex.networkResponse != null && ex.networkResponse.data != null) {
                int statusCode = 0;
                if (ex.networkResponse != null) {
                    statusCode = ex.networkResponse.statusCode;
                }
                // Only 404, 500, 503 and 504 get their own messages; any other code, e.g. 401,
                // falls to internalErrorMessage.
                if (statusCode == 404) {
                    listener.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (statusCode == 500) {
                    listener.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (statusCode == 503) {
                    listener.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (statusCode == 504) {
                    listener.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    listener.onResult("ERROR", AppConstants.internalErrorMessage);
                }
                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + ex.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception exCat) {
            exCat.printStackTrace();
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Reached after the listener is told, on every path including the catch, so each failure
        // is logged with the request that caused it.
        ErrorLogger.log(new Exception(lastRequest + " " + ex.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets a handler of its own, so each pending reply reaches its own caller.
        HistoryResponseHandler handler = new HistoryResponseHandler(context);
        handler.listener = listener;
        //Request a string response from the provided URL.
        Request<String> request = new MapPostRequest(url, params, handler, handler);
        if (AppConstants.debugLogging) {
            Log.e(TAG, url + params.toString());
        }
        // Stored on the new handler rather than this one, so the error log shows the request that
        // handler sent.
        handler.lastRequest = url + params.toString();

        // Each attempt waits up to 300000 ms (five minutes), and at most one retry follows a
        // failure.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));
        // Uses the queue of the object this is called on; the handler only receives the callbacks.
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {

            // A new list per reply, so a previous reply's entries never mix in.
            history = new ArrayList<HistoryEntry>();
            // The text "null", an empty body and an empty array all report ELSE with "No record
            // found!" and leave DataStore.historyList unchanged.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "No record found!");
            } else {
                JSONArray result = new JSONArray(response);
                //Looping form the results and store in the array List
                for (int i = 0; i < result.length(); i++) {
                    JSONObject js = result.getJSONObject(i);
                    HistoryEntry entry = new HistoryEntry();
                    // All eight keys are required; a missing one makes getString throw, and the
                    // catch reports ERROR.
                    entry.setSummary(js.getString("summary"));
                    entry.setDeduction(js.getString("deduction"));
                    entry.setBalance(js.getString("balance"));
                    entry.setStatus(js.getString("status"));
                    entry.setTimestamp(js.getString("timestamp"));
                    entry.setRefundRequest(js.getString("isrefundrequest"));
                    entry.setRefundProcessed(js.getString("isrefundprocessed"));
                    entry.setTranId(js.getString("tranid"));
                    history.add(entry);
                }
                // Published only after the whole array is read, so a failure partway never exposes
                // a partial list.
                DataStore.historyList=history;
                listener.onResult("HISTORY", "History Load");
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        // Logged for every reply, after the listener has been told.
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }

    }
}
