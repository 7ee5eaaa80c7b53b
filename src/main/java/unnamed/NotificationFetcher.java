/*
 * Fetches notifications through a single shared instance that posts form parameters with Volley
 * and handles both the success and error callbacks itself. A successful body must be a JSON array
 * of objects with "id", "message" and "timestamp". These are turned into NotificationItem objects,
 * stored in DataStore.notifications, and reported to the caller as ("ND", "Load"). Failures are
 * reported as "ERROR" with a message. Each sendRequest overwrites the callback and requestLabel
 * fields, so a response is delivered to whichever callback was set last.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFetcher implements Response.Listener<String>,
        Response.ErrorListener {
    public static final String TAG = "NotificationFetcher";
    /**
     * Lazily created by getInstance, and the first caller's Context is the one kept.
     */
    public static NotificationFetcher instance;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * Stays "blank" until the first sendRequest, and tags every logged error with the request it
     * belongs to.
     */
    public String requestLabel = "blank";
    public ResponseListener callback;
    /**
     * Static and created only together with the first instance, so later getInstance calls with
     * another Context do not replace it.
     */
    public static SessionManager session;
    /**
     * Replaced with a fresh list on every response, so no items carry over between fetches.
     */
    public List<NotificationItem> notifications;

    public NotificationFetcher(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the instance and session, and each later call returns the same
     * object whatever Context it passes.
     */
    public static NotificationFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationFetcher(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Maps the HTTP status to a user message: 404 not found, 500 server error, 503 maintenance,
     * 504 gateway timeout. Any other status, for example 401, gets the internal error message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            NetworkResponse response = error.networkResponse;

            // An error with no response body, such as a timeout or no connection, goes straight to
            // the internal error message.
            if (response != null && response.data != null) {

                int statusCode = 0;

                if (response != null) {
                    statusCode = response.statusCode;
                }

                if (statusCode == 404)
                    callback.onResult("ERROR",
                            AppConstants.notFoundMessage);
                else if (statusCode == 500)
                    callback.onResult("ERROR",
                            AppConstants.serverErrorMessage);
                else if (statusCode == 503)
                    callback.onResult("ERROR",
                            AppConstants.maintenanceMessage);
                else if (statusCode == 504)
                    callback.onResult("ERROR",
                            AppConstants.gatewayTimeoutMessage);
                else
                    callback.onResult("ERROR",
                            AppConstants.internalErrorMessage);

                if (AppConstants.debugLogging)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR",
                            AppConstants.internalErrorMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR",
                    AppConstants.internalErrorMessage);
        }

        // Runs on every error.
        ErrorLogger.logException(new Exception(requestLabel + " " + error.toString()));
    }

    /**
     * Sets the callback, then queues a POST built from the url and form params. The result arrives
     * later on onResponse or onErrorResponse.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> stringRequest = new MapPostRequest(url, params, this, this);
        if (AppConstants.debugLogging)
            Log.e(TAG, url.toString() + params.toString());
        requestLabel = url.toString() + params.toString();
        // 300000 ms is five minutes. With one retry and a backoff multiplier of 1.0, Volley's
        // DefaultRetryPolicy adds timeout times multiplier on retry, so the second attempt waits
        // 600000 ms.
        int socketTimeout = 300000;
        DefaultRetryPolicy policy = new
                DefaultRetryPolicy(socketTimeout, 1,
                1.0f);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);
    }


    @Override
    public void onResponse(String response) {
        try {

            notifications = new ArrayList<>();
            // Treats "null", "" and "[]" as no notifications: DataStore receives the empty list
            // and the caller still gets ("ND", "Load"). A null response throws here and ends in
            // the catch.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                DataStore.notifications = notifications;
                callback.onResult("ND", "Load");
            } else {
                // A body that is not a JSON array throws JSONException and is reported as an
                // error.
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    NotificationItem item = new
                            NotificationItem();
                    // getString throws if a key is missing, so one malformed item fails the whole
                    // response. DataStore keeps its previous list because the assignment below is
                    // never reached.
                    item.setId(object.getString("id"));
                    item.setMessage(object.getString("message"));
                    item.setTimestamp(object.getString("timestamp"));
                    notifications.add(item);
                }
                DataStore.notifications = notifications;
                callback.onResult("ND", "Load");
            }

        } catch (Exception e) {
            // Sends a fixed error text to the caller and logs the request label with the raw
            // response.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.logException(new Exception(requestLabel + " " + response));
            if (AppConstants.debugLogging)
                Log.e(TAG, e.toString());
        }
        if (AppConstants.debugLogging)
            Log.e(TAG, "Response  :: " + response);
    }
}
