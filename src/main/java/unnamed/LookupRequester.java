/*
 * Posts operator-lookup parameters through the shared Volley queue and turns each JSON reply into
 * one onResult call. A statuscode of SUCCESS yields ("OPCODE", opcode), any other statuscode
 * yields (statuscode, status), and a reply that fails to parse or a network error yields "ERROR"
 * with a message. The process keeps one instance, built on the application context.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * One shared client for the operator lookup (getoperator): a found operator comes back as
 * onResult("OPCODE", operator code), anything else under the portal's status code.
 */
public class LookupRequester implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "LookupRequester";
    public static LookupRequester instance;
    public final Context context;
    public ResponseListener callback;

    public LookupRequester(Context context) {
        this.context = context;
    }

    public static LookupRequester getInstance(Context context) {
        if (instance == null) {
            // Building on the application context means the shared instance holds no activity.
            instance = new LookupRequester(context.getApplicationContext());
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        // The listener is a single field, so each call replaces it and every later reply,
        // including one to an earlier request, goes to the newest listener.
        this.callback = callback;
        MapPostRequest request = new MapPostRequest(url, params, this, this);
        // A 60-second timeout, no retries and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        QueueProvider.getInstance(context).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("statuscode").equals("SUCCESS")) {
                callback.onResult("OPCODE", object.getString("opcode"));
            } else {
                callback.onResult(object.getString("statuscode"), object.getString("status"));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            callback.onResult("ERROR", "Something wrong happening!!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logException(error);
        callback.onResult("ERROR", AppConstants.internalErrorMessage);
    }
}
