/*
 * A process-wide client for the IPay sender OTP check. send stores the callback and a short
 * description of the call, then queues a form post, and onResponse or onErrorResponse answers that
 * callback once. The callback and lastRequest fields are shared, so a reply goes to whoever called
 * send last. On a TXN reply the sender's is_verified value is saved to the session before the
 * callback runs, so the callback can read it there.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * Singleton that posts the IPay sender's OTP. A "TXN" reply is called back as "TXN0" after the
 * session's verified flag has taken the reply's is_verified; other codes pass through.
 */
public class RemitterValidateRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RemitterValidateRequest";
    public static RemitterValidateRequest instance;
    public RequestQueue requestQueue;
    public SessionManager session;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public RemitterValidateRequest(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
        session = new SessionManager(context);
    }

    public static RemitterValidateRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterValidateRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> request = new MapPostRequest(url, params, this, this);
        // Only the parameter names are kept, e.g. the URL followed by "[otp, mobile]", so the OTP
        // value itself is never part of the logged text.
        lastRequest = url + params.keySet();
        // The timeout is 300000 ms with one retry and a multiplier of 1, so there are at most two
        // attempts of up to 5 minutes each.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.internalErrorMessage);
        ErrorLogger.log(new Exception(lastRequest + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String statuscode = json.getString("statuscode");
            if (statuscode.equals("TXN")) {
                // A TXN reply without a remitter object or is_verified throws here, so nothing is
                // saved and the callback gets ERROR.
                session.setIpayIsVerified(json.getJSONObject("remitter").getString("is_verified"));
                // Callers of this request must test for TXN0, not TXN.
                statuscode = "TXN0";
            }
            callback.onResult(statuscode, json.getString("status"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            // The raw reply is logged here, not the exception.
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
    }
}
