/*
 * Posts a request to otcUrl through Volley and passes the server's status code and message on to a
 * ResponseListener. One shared instance receives both replies and failures itself. The callback
 * and lastRequest fields are overwritten by each requestOtp call, so that call must come before a
 * reply arrives, and a later call takes over the outcome of an earlier one.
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

public class OtcRequestManager implements Response.Listener<String>,
        Response.ErrorListener {
    public static final String TAG = "OtcRequestManager";
    public Context context;
    public RequestQueue requestQueue;
    public static OtcRequestManager instance;
    public static SessionManager session;
    public ResponseListener callback;
    /**
     * The URL plus parameters of the latest request, put in front of error reports.
     */
    public String lastRequest = "blank";

    public OtcRequestManager(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call creates the instance and the shared session; contexts passed on later
     * calls are ignored.
     */
    public static OtcRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new OtcRequestManager(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // HTTP 404, 500, 503 and 504 each get their own AppConstants message; any other
            // status, or a failure without a response body, gets the internal error message.
            if (error.networkResponse != null
                    && error.networkResponse.data != null) {
                int statusCode = 0;
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    statusCode = response.statusCode;
                }
                // 404, 500, 503, 504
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
                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Every error is reported here as well.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    public void requestOtp(
            ResponseListener callback,
            String otcUrl, Map<String, String> params) {
        this.callback = callback;
        Request<String> request = new MapPostRequest(otcUrl,
                params, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, otcUrl.toString() + params.toString());
        }
        lastRequest = otcUrl.toString() + params.toString();
        // The first timeout is 300000 ms with one retry; Volley's backoff multiplier of 1.0 raises
        // the retry's timeout to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            // "null", empty text and "[]" are reported with the tag "ELSE", not "ERROR".
            if (!response.equals("null") && !response.equals("")
                    && !response.equals("[]") ) {
                // A reply that is not a JSON object, or that lacks statuscode or status, throws
                // and ends in the catch block with "ERROR".
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // Status code "0" becomes the tag "OTC"; any other code is passed through as the
                // tag itself, so a listener can see server codes such as "1" alongside "OTC",
                // "ELSE" and "ERROR".
                if (statuscode.equals("0")) {
                    callback.onResult("OTC",status);
                } else {
                    callback.onResult(statuscode, status);
                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            // The raw reply is logged with the request so a malformed body can be traced.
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
