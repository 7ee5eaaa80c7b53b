package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that posts the OTP request and passes the server's status codes to the callback.
 */
public class OtcRequestManager implements An.b<String>,
        An.a {
    public static final String TAG = "xV";
    public Context context;
    public zn requestQueue;
    public static OtcRequestManager instance;
    public static SessionManager dbHelper;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public OtcRequestManager(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call creates the instance and the shared dbHelper; contexts passed on later
     * calls are ignored.
     */
    public static OtcRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new OtcRequestManager(context);
            dbHelper = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void a(Fn error) {
        try {
            // An error without a response or response body triggers no callback; it is only
            // reported through Sn below.
            if (error.a != null
                    && error.a.b != null) {
                int statusCode = 0;
                vn response = error.a;
                if (response != null) {
                    statusCode = response.a;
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
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Every error is reported here, whether or not a callback was made.
        Sn.a(new Exception(lastRequest + " " + error.toString()));
    }

    public void requestOtp(
            ResponseListener callback,
            String otcUrl, Map<String, String> params) {
        // Only the latest callback is kept, so any reply goes to whichever callback was set last.
        this.callback = callback;
        yn<String> request = new MapPostRequest(otcUrl,
                params, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, otcUrl.toString() + params.toString());
        }
        lastRequest = otcUrl.toString() + params.toString();
        request.a(new on(5 * 60 * 1000, 1, 1.0f));
        requestQueue.a(request);
    }

    @Override
    public void a(String response) {
        try {
            // Parsed before the checks below, so "null", "" and "[]" throw here and end in the
            // catch.
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("")
                    && !response.equals("[]") ) {
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // statuscode "0" is reported as "OTC"; any other code is passed through as-is with
                // the server's status text.
                if (statuscode.equals("0")) {
                    callback.onResult("OTC",status);
                } else {
                    callback.onResult(statuscode, status);
                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            Sn.a(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        // The raw reply is logged after handling whatever the outcome, when debugLogging is on.
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }

    }
}
