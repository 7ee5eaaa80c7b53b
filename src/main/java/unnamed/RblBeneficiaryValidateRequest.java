/*
 * Posts a beneficiary validation request through the shared Volley queue. The JSON reply becomes a
 * VBR0 or VBR1 result for the caller's ResponseListener, or ELSE or ERROR when the body is empty
 * or unparseable or the request fails. getInstance creates one shared object plus the static
 * session, and sendRequest makes a fresh handler per request that receives both callbacks. Because
 * the handler reads the static session, getInstance must have run before any reply is handled.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the OTP of an RBL beneficiary registration and stores the returned SessionID in the session.
 */
public class RblBeneficiaryValidateRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RblBeneficiaryValidateRequest";

    public static RblBeneficiaryValidateRequest instance;
    /**
     * Set only by getInstance; handlers made in sendRequest use this static copy when saving
     * SessionID.
     */
    public static SessionManager session;
    public RequestQueue queue;
    public Context context;
    public String lastRequest = "blank";
    /**
     * Set only on the per-request handlers made in sendRequest.
     */
    public ResponseListener listener;


    public RblBeneficiaryValidateRequest(Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static RblBeneficiaryValidateRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RblBeneficiaryValidateRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }


    @Override
    public void onErrorResponse(final VolleyError error) {
        try {
            // Without a network response, such as on a timeout, there is no status code and the
            // generic internal error is reported.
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
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }

        // Runs for every failure, tagged with the recorded request description.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }


    public void sendRequest(final ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets its own handler, so a second request sent before the first answers
        // does not take the first reply.
        RblBeneficiaryValidateRequest handler = new RblBeneficiaryValidateRequest(context);
        handler.listener = listener;

        MapPostRequest requester = new MapPostRequest(
                url,
                params,
                handler,
                handler);

        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + params.toString());
        }

        handler.lastRequest = url.toString() + params.toString();

        // 300000 ms first timeout, one retry and a multiplier of 1.0, so the retry waits twice as
        // long.
        requester.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));

        queue.add(requester);
    }

    @Override
    public void onResponse(String response) {
        try {
            // These bodies count as no reply and are reported as ELSE.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "Server not Responding!");

            } else {
                JSONObject jsonObj = new JSONObject(response);

                String rblSession = "";
                if (jsonObj.has("SessionID")) {
                    rblSession = jsonObj.getString("SessionID");
                }
                // ResponseCode and ResponseMessage are required; a missing one throws and the
                // reply becomes ERROR.
                String responseCode = jsonObj.getString("ResponseCode");
                String responseMessage = jsonObj.getString("ResponseMessage");
                // Only "0" means success; any other code, such as "1", yields VBR1 with the
                // server's message.
                if (responseCode.equals("0")) {
                    // SessionID is stored on both outcomes when present and not the text "null".
                    // For example, SessionID "abc" with code "1" still saves "abc" before VBR1.
                    if (rblSession.length() != 0 && !rblSession.equals("null")) {
                        session.setRblSession(rblSession);
                    }
                    listener.onResult("VBR0", responseMessage);
                } else {
                    if (rblSession.length() != 0 && !rblSession.equals("null")) {
                        session.setRblSession(rblSession);
                    }
                    listener.onResult("VBR1", responseMessage);
                }
            }
        } catch (Exception ex) {
            // The raw reply is logged together with the request description.
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, ex.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
}
