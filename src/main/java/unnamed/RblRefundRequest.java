/*
 * Singleton that posts a parameter map through MapPostRequest on the shared queue and turns each
 * reply into a status and a message for one ResponseListener. getInstance must be used to obtain
 * it, because only getInstance creates the static SessionManager that onResponse writes to. The
 * listener is a single field, so every reply goes to whichever listener sendRequest set last.
 * Statuses are VRTAV0 for ResponseCode "0", VRTAV1 for any other code, ELSE for an empty reply,
 * and ERROR for network or parse failures.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a step of an RBL refund and stores any returned session ID.
 */
public class RblRefundRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RblRefundRequest";
    /**
     * Created once; the Context passed on that first call is kept for the life of the process.
     */
    public static RblRefundRequest instance;
    /**
     * Static and assigned only in getInstance, so an object built with the public constructor
     * alone sees it null.
     */
    public static SessionManager sessionStore;
    public RequestQueue queue;
    public Context context;
    public ResponseListener callback;
    /**
     * The url plus params of the latest send, attached to logged errors; it reads "blank" until
     * the first request.
     */
    public String lastRequest = "blank";

    public static RblRefundRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RblRefundRequest(context);
            sessionStore = new SessionManager(context);

        }
        return instance;
    }

    public RblRefundRequest(Context context) {
        this.context = context;
        // Reuses the request queue from QueueProvider rather than creating one.
        this.queue = QueueProvider.getInstance(context).getRequestQueue();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Only a reply that has a body is mapped by status. 404, 500, 503 and 504 each get
            // their own AppConstants message, and any other code gets internalErrorMessage. An
            // error with no network response or no body, such as a timeout, also gets
            // internalErrorMessage.
            if (
                    (error.networkResponse != null) &&
                            (error.networkResponse.data != null)

                    ) {
                int statusCode = 0;

                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }

                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR", AppConstants.internalErrorMessage);
                }

                if (AppConstants.debugLogging)
                    Log.e(RblRefundRequest.TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception ex) {
            // Any exception in the mapping, including one thrown by the listener, ends in another
            // onResult with internalErrorMessage.
            ex.printStackTrace();
            callback.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Logged for every error.
        ErrorLogger.log(new Exception(this.lastRequest + " " + error.toString()));
    }

    /**
     * This instance is both the response and error listener of the request, so the callback must
     * be stored before queueing for the later reply to reach it.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {

        this.callback = callback;

        MapPostRequest request = new MapPostRequest(url, params, this, this);
        if (AppConstants.debugLogging)
            Log.e(RblRefundRequest.TAG, url.toString() + params.toString());

        // Overwritten on each send, so an error log may show a later request than the one that
        // failed.
        lastRequest = url.toString() + params.toString();
        // Five-minute timeout, far longer than the ten seconds used by RofferLoader, and no
        // retry: a refund the server already took must not be posted twice.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        queue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            String message;
            String sessionObj = "";
            // The bodies "null", empty and "[]" count as no reply and report ELSE. Any other body
            // must be a JSON object with ResponseCode and ResponseMessage, or the catch reports
            // ERROR.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject reply = new JSONObject(response);

                // SessionID is optional. It is saved only when present, non-empty and not the text
                // "null", and this happens for success and failure codes alike.
                String key = "SessionID";
                if (reply.has(key)) {
                    sessionObj = reply.getString(key);
                }
                String responseCode = reply.getString("ResponseCode");
                message = reply.getString("ResponseMessage");
                // ResponseCode "0" reports VRTAV0; any other code, for example "1", reports
                // VRTAV1, in both cases with the server's message.
                if (responseCode.equals("0")) {
                    if (sessionObj.length() != 0 && !sessionObj.equals("null")) {
                        sessionStore.setRblSession(sessionObj);
                    }
                    callback.onResult("VRTAV0", message);
                } else {
                    if (sessionObj.length() != 0 && !sessionObj.equals("null")) {
                        sessionStore.setRblSession(sessionObj);
                    }
                    callback.onResult("VRTAV1", message);
                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception ex) {
            callback.onResult("ERROR", "Something wrong happening!!");
            // Logs the raw response with the request text so a reply that failed to parse can be
            // matched to what was sent.
            ErrorLogger.log(new Exception(this.lastRequest + " " + response));
            if (AppConstants.debugLogging) Log.e(RblRefundRequest.TAG, ex.toString());
        }
        // Logged after the listener has run, and only when AppConstants.debugLogging is set.
        if (AppConstants.debugLogging)
            Log.e(RblRefundRequest.TAG, "Response  :: " + response);
    }
}
