/*
 * Posts form parameters through the shared Volley queue, reads statuscode and status from the JSON
 * object reply, and passes them on to a ResponseListener, renaming the code TXN to KYC.
 * getInstance keeps one shared object for its queue; sendRequest creates a separate handler per
 * call holding the caller's listener and request text. Volley then calls onResponse or
 * onErrorResponse on that handler. HTTP failures become ERROR results whose message is chosen by
 * status code.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class IPayKycRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "IPayKycRequest";
    public RequestQueue requestQueue;
    public Context context;
    /**
     * URL plus parameters of this handler's request, set in sendRequest and prefixed to every
     * error log; "blank" remains if nothing was sent.
     */
    public String lastRequest = "blank";
    public static IPayKycRequest instance = null;
    public CustomerTransactionDetails parsedData;
    public ResponseListener listener;
    public static SessionManager preferences;

    public IPayKycRequest(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * The first call fixes the context and the static preferences; later calls return the same
     * object whatever context they pass.
     */
    public static IPayKycRequest getInstance(Context context) {
        if (instance == null) {
            instance = new IPayKycRequest(context);
            preferences = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError ex) {
        try {
            // No response body, e.g. a timeout or no connection, gives internalErrorMessage.
            if (ex.networkResponse != null && ex.networkResponse.data != null) {
                int statusCode = 0;
                if (ex.networkResponse != null) {
                    statusCode = ex.networkResponse.statusCode;
                }
                // Only 404, 500, 503 and 504 map to their own messages; any other status, e.g.
                // 400, gets internalErrorMessage.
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
        // Runs for every error.
        ErrorLogger.log(new Exception(lastRequest + " " + ex.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets a handler of its own, so a second send before the first reply
        // leaves the first reply with the first listener.
        IPayKycRequest handler = new IPayKycRequest(context);
        handler.listener = listener;
        //Request a string response from the provided URL.
        Request<String> request = new MapPostRequest(url, params, handler, handler);
        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + params.toString());
        }
        // Stored on the per-call handler, whose error log uses it.
        handler.lastRequest = url.toString() + params.toString();

        // Each attempt waits up to 300000 ms (five minutes), with at most one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            parsedData = new CustomerTransactionDetails();
            // Parsing comes before the text checks, so a reply that is not a JSON object throws
            // here and ends in the catch, which reports ERROR.
            JSONObject responseObj = new JSONObject(response);
            String statuscode = "";
            String status = "";
            if (response.equals("null") || response.equals("")
                    || response.equals("[]")) {
                listener.onResult("ERROR", "Something wrong happening!!");
            } else {
                // Both keys are required; if either is missing, getString throws and the catch
                // reports ERROR.
                statuscode = responseObj.getString("statuscode");
                status = responseObj.getString("status");

                // Worked case: statuscode TXN with status "Done" reaches the listener as ("KYC",
                // "Done"); statuscode ERR with status "Bad" is passed through as ("ERR", "Bad").
                if (statuscode.equals("TXN")) {
                    listener.onResult("KYC", status);
                } else {
                    listener.onResult(statuscode, status);
                }
            }
        } catch (Exception e) {
            // The failing reply text is logged with the request, so it can be matched to what was
            // sent.
            listener.onResult("ERROR", "Something wrong happening!!");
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
