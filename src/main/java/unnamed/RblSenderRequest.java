/*
 * Sends requests built from a URL and a parameter map through a shared Volley queue, and turns
 * each reply into a status word for one ResponseListener. A reply body is parsed as JSON and its
 * SessionID is stored in the session; ResponseCode 0 maps to SR0 and any other code to SR1.
 * Empty-looking bodies give ELSE, parse failures give ERROR, and HTTP errors give ERROR with a
 * message chosen by status code. Each sendRequest replaces the listener and request key on the
 * single shared instance, so replies go to the listener set last.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class RblSenderRequest implements Response.Listener<String>, Response.ErrorListener {
    public static RblSenderRequest instance;
    public static final String TAG = "RblSenderRequest";
    /**
     * Static and created only with the first instance, so it stays bound to the first context
     * passed in.
     */
    public static SessionManager sessionManager;
    public Context context;
    public ResponseListener listener;
    public CustomerTransactionDetails lastResponse;
    /**
     * Used only to label logged failures; it reads "blank" until the first request.
     */
    public String lastRequestKey = "blank";
    public RequestQueue requestQueue;

    /**
     * Lazy singleton: once the instance exists, the context passed on later calls is ignored.
     */
    public static RblSenderRequest getInstance(Context mContext) {
        if (instance == null) {
            instance = new RblSenderRequest(mContext);
            sessionManager = new SessionManager(mContext);
        }
        return instance;
    }

    public RblSenderRequest(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public void sendRequest(ResponseListener callback, String URL, Map<String, String> params) {
        listener = callback;
        Request<String> stringRequest = new MapPostRequest(URL, params, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, URL.toString() + params.toString());
        }
        // Kept so failure logs can show which URL and parameters led to a bad reply.
        lastRequestKey = URL.toString() + params.toString();
        // Timeout of 300000 ms (five minutes), one retry, backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResponse(String response) {
        try {
            // A new empty object replaces the previous one on every reply; nothing below fills it.
            lastResponse = new CustomerTransactionDetails();
            // The empty checks come before parsing, so "" is reported as ELSE, not ERROR.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject mainObject = new JSONObject(response);
                // All three keys are required; a missing key throws, and the listener gets ERROR.
                String responseCode = mainObject.getString("ResponseCode");
                String sessionId = mainObject.getString("SessionID");
                String responseMsg = mainObject.getString("ResponseMessage");
                // The session id is stored in both branches and only the status word differs:
                // ResponseCode "0" gives SR0, and "17" gives SR1.
                if (responseCode.equals("0")) {
                    sessionManager.setRblSession(sessionId);
                    listener.onResult("SR0", responseMsg);
                } else {
                    sessionManager.setRblSession(sessionId);
                    listener.onResult("SR1", responseMsg);
                }
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            // The failing body is logged with the request key that produced it.
            ErrorLogger.log(new Exception(lastRequestKey + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int response_code;
        try {
            // Only a reply with both a status and a body is mapped by code. An error with no
            // network response, such as a timeout, gets the internal-error message.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse != null) {
                    response_code = error.networkResponse.statusCode;
                } else {
                    response_code = 0;
                }
                // For example, 503 maps to the maintenance message, while 401 or 502 fall through
                // to the internal-error message.
                if (response_code == 404) {
                    listener.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (response_code == 500) {
                    listener.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (response_code == 503) {
                    listener.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (response_code == 504) {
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
        // Every error is logged with the request key.
        ErrorLogger.log(new Exception(lastRequestKey + " " + error.toString()));
    }
}
