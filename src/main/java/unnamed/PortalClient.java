package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * Posts a form to the portal and reports the reply under this client's code: a status reply
 * {statuscode, status} passes "SUCCESS" on as the code and any other statuscode as it is; a list
 * reply is handed to fill() first, and an empty list is reported as "ELSE".
 */
public class PortalClient implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "PortalClient";

    public final Context context;
    public final String code;
    public ResponseListener listener;

    public PortalClient(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        // The listener is stored on the client. If a second request goes through the same client
        // before the first answers, both replies reach the second listener.
        this.listener = listener;
        MapPostRequest request = new MapPostRequest(url, params, this, this);
        // Timeout of 300000 ms (five minutes), one retry, and a backoff multiplier of 1.0, so the
        // retry keeps the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        QueueProvider.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * post and send both do exactly what request does.
     */
    public void post(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    /** Stores the rows of a list reply where the screen reads them. */
    public void fill(JSONArray rows) throws JSONException {
    }

    @Override
    public void onResponse(String response) {
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) {
                JSONArray rows = (JSONArray) json;
                fill(rows);
                // fill runs before the listener is told, so the rows are in place when it reacts.
                // An empty list gives "ELSE" with "No Record Found!".
                listener.onResult(rows.length() > 0 ? code : "ELSE", rows.length() > 0 ? "" : "No Record Found!");
            } else {
                // Any other top-level value fails this cast. That, or a missing statuscode or
                // status, ends in the "ERROR" reply below.
                JSONObject reply = (JSONObject) json;
                String statusCode = reply.getString("statuscode");
                listener.onResult(statusCode.equals("SUCCESS") ? code : statusCode, reply.getString("status"));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            listener.onResult("ERROR", "Something wrong happening!!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.log(TAG);
        ErrorLogger.logException(error);
        // With no network response, as on a timeout or with no connection, the status is 0 and the
        // generic internal message is used.
        int status = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        listener.onResult("ERROR", status == 404 ? AppConstants.notFoundMessage : status == 503
                ? AppConstants.maintenanceMessage : AppConstants.internalErrorMessage);
    }
}
