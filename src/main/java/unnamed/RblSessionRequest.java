/*
 * A shared keep-alive client: getInstance builds one object on the application context,
 * sendRequest stores the caller's listener and queues a form post, and the two Volley callbacks
 * turn the reply or failure into exactly one listener call. The listener field is shared by every
 * send, so a second send before the first answers makes the first reply go to the newer listener.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the RBL session alive: posts to the keep-alive URL, stores the SessionID it answers with
 * and reports "KA0" (alive), "KA1" (refused, with the server's message) or "KAERR" (no answer).
 */
public class RblSessionRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RblSessionRequest";
    public static RblSessionRequest instance;
    public final Context context;
    public final SessionManager session;
    public ResponseListener listener;

    public RblSessionRequest(Context context) {
        this.context = context;
        this.session = new SessionManager(context);
    }

    public static RblSessionRequest getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, because this object sits in a
            // static field and outlives any one screen.
            instance = new RblSessionRequest(context.getApplicationContext());
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        MapPostRequest request = new MapPostRequest(url, params, this, this);
        // The timeout is 30000 ms with zero retries and a backoff multiplier of 1, so there is one
        // attempt only and a slow server ends in onErrorResponse and KAERR after 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        QueueProvider.getInstance(context).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            String sessionId = reply.optString("SessionID");
            // optString gives "" for a missing key and the text "null" for a JSON null, so both
            // are skipped and the stored session stays as it was.
            if (sessionId.length() != 0 && !sessionId.equals("null")) {
                session.setRblSession(sessionId);
            }
            // Only ResponseCode "0" maps to KA0, and any other code, e.g. "1", gives KA1. A
            // missing ResponseCode or ResponseMessage throws into the catch, after any new
            // SessionID was already stored.
            listener.onResult(reply.getString("ResponseCode").equals("0") ? "KA0" : "KA1", reply.getString("ResponseMessage"));
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            // A reply that is not JSON at all also lands here.
            listener.onResult("KAERR", "Something wrong happening!!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (AppConstants.debugLogging) {
            Log.e(TAG, "onErrorResponse  :: " + error);
        }
        listener.onResult("KAERR", AppConstants.internalErrorMessage);
    }
}
