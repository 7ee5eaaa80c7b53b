/*
 * Posts form parameters with Volley and turns each reply into a code and message for a
 * ResponseListener. getInstance builds the shared object and the static SessionManager.
 * sendRequest then creates a fresh handler per request, which carries the listener and a text of
 * the request for error logs. A reply with ResponseCode "0" stores the transfer details and gives
 * BR0, any other code gives BR1, an empty-looking body gives ELSE, and failures give ERROR.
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

import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton that posts form requests and maps the replies to codes for a
 * ResponseListener. Each request's reply goes to the listener it was sent with.
 */
public class RblBeneficiaryRegisterRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RblBeneficiaryRegisterRequest";

    public Context context;
    public TransferResponse response;
    public RequestQueue requestQueue;

    public static RblBeneficiaryRegisterRequest instance;
    /**
     * Static and set only in getInstance, so getInstance must run before any handler parses a
     * reply, since onResponse stores the session ID through it.
     */
    public static SessionManager session;

    /**
     * Set only on the per-request handlers made by sendRequest; the instance returned by
     * getInstance keeps it null.
     */
    public ResponseListener listener;
    public String lastRequest = "blank";

    public RblBeneficiaryRegisterRequest(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * The Context given on the first call is the one kept; later contexts are ignored.
     */
    public static RblBeneficiaryRegisterRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RblBeneficiaryRegisterRequest(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Status codes are mapped only when the error carries a response with a body; errors
            // without one get the generic internal-error message.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = 0;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    statusCode = networkResponse.statusCode;
                }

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
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Runs for every error after the listener has been told, so the failing request's URL and
        // parameters reach the error log.
        ErrorLogger.logException(new Exception(lastRequest + " " + error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets its own handler, so a second request sent before the first one
        // replies does not take the earlier reply.
        RblBeneficiaryRegisterRequest handler = new RblBeneficiaryRegisterRequest(context);
        handler.listener = listener;

        Request<String> request = new MapPostRequest(url, params, handler, handler);

        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + params.toString());
        }
        handler.lastRequest = url.toString() + params.toString();

        // Timeout of 300000 ms (5 minutes), no retry (the server may have acted on the first
        // post), backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
        requestQueue.add(request);

    }

    @Override
    public void onResponse(String response) {
        try {
            this.response = new TransferResponse();
            // The strings "null", empty and "[]" count as no reply and give ELSE.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObj = new JSONObject(response);
                // getString throws if a key is missing, which lands in the catch below and gives
                // ERROR; on success TransactionRefNo, AckNo and BeneficiaryCode must be present
                // too.
                String code = jsonObj.getString("ResponseCode");
                String session_id = jsonObj.getString("SessionID");
                String message = jsonObj.getString("ResponseMessage");
                if (code.equals("0")) {
                    this.response.setTransactionRefNo(jsonObj.getString("TransactionRefNo"));
                    this.response.setAckNo(jsonObj.getString("AckNo"));
                    this.response.setBeneficiaryCode(jsonObj.getString("BeneficiaryCode"));
                    // The session ID is stored for both success and failure codes, before the
                    // listener hears the result.
                    session.setRblSession(session_id);
                    // Published through the static TransferStore field for whoever handles BR0 to
                    // read.
                    TransferStore.transferResponse = this.response;
                    listener.onResult("BR0", message);
                } else {
                    session.setRblSession(session_id);
                    listener.onResult("BR1", message);
                }

            } else {
                listener.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception ex) {
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.logException(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, ex.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
}
