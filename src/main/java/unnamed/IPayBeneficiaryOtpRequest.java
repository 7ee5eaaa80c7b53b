/*
 * Sends form-encoded POST requests for beneficiary OTP calls through the queue from QueueProvider
 * and turns each reply into a result code and message for a listener. getInstance hands out one
 * lazily made object, and its sendRequest builds a fresh handler for each call; that handler is
 * both the success and the error listener of its request. Successful JSON replies pass on their
 * statuscode and status, with TXN renamed SEND. Transport errors become ERROR, with a message
 * chosen by HTTP status.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared handler for IPay beneficiary OTP requests. Each reply goes to the listener that sent its
 * request.
 */
public class IPayBeneficiaryOtpRequest implements Response.Listener<String>, Response.ErrorListener {
    public final static String TAG = "IPayBeneficiaryOtpRequest";
    /**
     * Created by the first getInstance call and reused afterwards, so the context of that first
     * call is the one it keeps.
     */
    public static IPayBeneficiaryOtpRequest instance;
    public static SessionManager session;

    public Context context;
    public RequestQueue requestQueue;

    public ResponseListener listener;
    /**
     * URL plus parameters minus the API token, set by sendRequest on the per-request handler and
     * prefixed to every error logged; stays "blank" if never set.
     */
    public String lastRequest = "blank";
    public CustomerTransactionDetails parser;


    public IPayBeneficiaryOtpRequest(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();


    }

    public static IPayBeneficiaryOtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new IPayBeneficiaryOtpRequest(context);
            session = new SessionManager(context);

        }

        return instance;
    }



    /**
     * Picks the message by HTTP status: 404, 500, 503 and 504 each have their own text, while any
     * other status, or an error with no response data such as a timeout, gives
     * internalErrorMessage.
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
        // Runs after the listener has been told, whichever branch was taken, so each failure is
        // also recorded with the request that caused it.
        ErrorLogger.logException(new Exception(lastRequest + " " + error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets a handler of its own, so a reply still pending for an earlier request
        // goes to its own caller.
        IPayBeneficiaryOtpRequest handler = new IPayBeneficiaryOtpRequest(context);
        handler.listener = listener;

        Request<String> request = new MapPostRequest(url, params, handler, handler);

        // the API token is kept out of the logged request description
        Map<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove(AppConstants.keyApiToken);
        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + loggedParams.toString());
        }
        handler.lastRequest = url.toString() + loggedParams.toString();
        // Volley retry policy with a 300000 ms (five minute) timeout and one retry, so a slow
        // server can hold the request for minutes before onErrorResponse fires.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }


    @Override
    public void onResponse(String response) {
        try {


            parser = new CustomerTransactionDetails();
            // Parsed before the emptiness test below, so a body of "[]" or "" already fails here
            // and is reported as ERROR by the catch.
            JSONObject object=new JSONObject(response);


            if (!(response.equals("null") || response.equals("") || response.equals("[]"))) {

                String re = object.getString("statuscode");
                String message = object.getString("status");



                // Example: {"statuscode":"TXN","status":"OTP sent"} reaches the listener as
                // ("SEND", "OTP sent"); any other code is forwarded unchanged with its status
                // text.
                if(re.equals("TXN")) {
                    listener.onResult("SEND", message);

                }else {
                    listener.onResult(re, message);
                }
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.logException(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, "" + e.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

}
