/*
 * Process-wide helper that posts form parameters to a URL through Volley and turns the reply into
 * a code and message for a ResponseListener. request records the listener and a description of the
 * call, then queues it. Volley later calls onResponse with the body, or onErrorResponse on
 * failure, and both end in callback.onResult. The listener field is shared, so each new request
 * sends all later replies to the newest listener.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class StatusRequestManager implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "StatusRequestManager";
    /**
     * Singleton made by the first getInstance call; later calls ignore the context they pass.
     */
    public static StatusRequestManager instance;
    /**
     * Static session created together with the singleton.
     */
    public static SessionManager userInfo;
    public Context context;
    public ResponseListener callback;
    public RequestQueue requestQueue;
    /**
     * URL plus parameters of the latest request, attached to logged errors; holds "blank" until
     * the first request.
     */
    public String lastRequest = "blank";

    public StatusRequestManager(Context ctx) {
        this.context = ctx;
        requestQueue = QueueProvider.getInstance(ctx).getRequestQueue();
    }

    public static StatusRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatusRequestManager(context);
            userInfo = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // 404, 500, 503 and 504 each map to their own AppConstants message. Any other code, or
            // an error with no response data, gets internalErrorMessage.
            if (networkResponse != null && networkResponse.data != null) {
                int errorCode = 0;
                if (networkResponse != null) {
                    errorCode = networkResponse.statusCode;
                }
                if (errorCode == 404) {
                    callback.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (errorCode == 500) {
                    callback.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (errorCode == 503) {
                    callback.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (errorCode == 504) {
                    callback.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR", AppConstants.internalErrorMessage);
                }

                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Runs after every branch, so each failure is logged together with the request that caused
        // it.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    public void request(ResponseListener responseListener, String url, Map<String, String> map) {
        callback = responseListener;
        MapPostRequest request = new MapPostRequest(url, map, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + map.toString());
        }
        lastRequest = url.toString() + map.toString();
        // 300000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(300000, 1, 1.0f);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            // A body that org.json cannot read as an object, or one missing statuscode or status,
            // ends in the catch. It is reported as ERROR and logged with the body.
            JSONObject responseObject = new JSONObject(response);
            String responseCode;
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                responseCode = responseObject.getString("statuscode");
                String responseMessage = responseObject.getString("status");
                // SUCCESS and FAILED pass on the server's status text; any other code keeps its
                // code but gets a fixed message.
                if (responseCode.equals("SUCCESS")) {
                    callback.onResult(responseCode, responseMessage);
                } else if (responseCode.equals("FAILED")) {
                    callback.onResult(responseCode, responseMessage);
                } else {
                    callback.onResult(responseCode, "Server not Responding!");
                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }

        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
}
