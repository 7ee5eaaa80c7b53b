/*
 * Sends a form POST through MapPostRequest on the shared Volley queue and reports the outcome to a
 * ResponseListener as a status and a message. An empty reply gives "ELSE", a ResponseCode of "0"
 * gives "DB0", any other code gives "DB1", and a parse failure or network error gives "ERROR". A
 * SessionID in the reply is saved to the session store whatever the outcome. getInstance must run
 * first, because it is the only place the shared static sessionStore is created.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class RblBeneficiaryDeactivateRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RblBeneficiaryDeactivateRequest";
    public Context context;
    public static RblBeneficiaryDeactivateRequest instance;
    /**
     * The handlers made per request in sendRequest read this static store, so if getInstance was
     * never called, saving a SessionID throws and the reply is reported as "ERROR".
     */
    public static SessionManager sessionStore;
    public RequestQueue requestQueue;
    public ResponseListener listener;
    public String lastRequest = "blank";

    public RblBeneficiaryDeactivateRequest(Context context) {
        this.context = context;
        {
            requestQueue = QueueProvider.getInstance(this.context).getRequestQueue();
        }
    }

    /**
     * The singleton keeps the context from its first call, and the contexts passed in later calls
     * are ignored.
     */
    public static RblBeneficiaryDeactivateRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RblBeneficiaryDeactivateRequest(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            NetworkResponse response = volleyError.networkResponse;
            if (response != null && response.data != null) {
                // Example: 503 gives the maintenance message, and a status with no branch of its
                // own, such as 401, gives the internal error message.
                int errorCode = response != null ? response.statusCode : 0;
                if (errorCode == 404) {
                    listener.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (errorCode == 500) {
                    listener.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (errorCode == 503) {
                    listener.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (errorCode == 504) {
                    listener.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    listener.onResult("ERROR", AppConstants.internalErrorMessage);
                }
                if (AppConstants.debugLogging)
                    Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());
            } else {
                // When Volley provides no response or no body, as with a timeout or no connection,
                // the listener always gets the internal error message.
                listener.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Runs for every error, tagged with the last request sent.
        ErrorLogger.logException(new Exception(lastRequest + " " + volleyError.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets its own handler, so a second request sent before the first answers
        // does not take the first reply.
        RblBeneficiaryDeactivateRequest handler = new RblBeneficiaryDeactivateRequest(context);
        handler.listener = listener;
        Request<String> request = new MapPostRequest(url, params, handler, handler);
        if (AppConstants.debugLogging)
            Log.e(TAG, url.toString() + params.toString());
        handler.lastRequest = url.toString() + params.toString();
        // The timeout is 300000 ms with one retry, and Volley's backoff multiplier of 1 raises it
        // to 600000 ms for the second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1F));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String s) {

        try {
            // "null", "" and "[]" are checked before parsing and reach the "ELSE" branch.
            if (s.equals("null") || s.equals("") || s.equals("[]"))
                listener.onResult("ELSE", "Server not Responding!");
            else {
                JSONObject jsonObject = new JSONObject(s);
                // SessionID is optional, and it is saved only when it is not empty and not the
                // literal text "null".
                String sessionId = "";
                if (jsonObject.has("SessionID"))
                    sessionId = jsonObject.getString("SessionID");
                // ResponseCode and ResponseMessage are both required, and a missing one throws
                // JSONException, which the catch turns into "ERROR".
                String status = jsonObject.getString("ResponseCode");
                String message = jsonObject.getString("ResponseMessage");
                if (status.equals("0")) {
                    if (sessionId.length() != 0 && !sessionId.equals("null")) {
                        sessionStore.setRblSession(sessionId);
                    }
                    listener.onResult("DB0", message);

                } else {

                    if (sessionId.length() != 0 && !sessionId.equals("null")) {
                        sessionStore.setRblSession(sessionId);
                    }
                    listener.onResult("DB1", message);
                }
            }

        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.logException(new Exception(lastRequest + " " + s));

            if (AppConstants.debugLogging)
                Log.e(TAG, e.toString());
        }
        if (AppConstants.debugLogging)
            Log.e(TAG, "Response  :: " + s);

    }
}
