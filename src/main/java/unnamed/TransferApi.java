/*
 * Posts transfers through the app-wide Volley queue and turns each reply into one ResponseListener
 * call. request stores the listener and a log label in fields, and Volley later calls onResponse
 * or onErrorResponse on this same object, which read them back; failures are logged with that
 * label.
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
 * Singleton that posts an IPay transfer and answers like a recharge: status SUCCESS calls back
 * "SIPAY", PENDING "PIPAY", any other status itself; the message is the remark.
 */
public class TransferApi implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "TransferApi";
    public static TransferApi instance;
    public RequestQueue requestQueue;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public TransferApi(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static TransferApi getInstance(Context context) {
        if (instance == null) {
            instance = new TransferApi(context);
        }
        return instance;
    }

    /**
     * Sets callback before queuing, since both handlers read it when Volley answers.
     */
    public void request(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> request = new MapPostRequest(url, params, this, this);
        // Log label of the URL followed by the parameter names only, such as url + "[amount,
        // mode]"; values are left out, and the name order is whatever the map's key set gives.
        lastRequest = url + params.keySet();
        // No retry: a second post would send the money twice.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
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
            String status = json.getString("status");
            // For example, status FAILED is passed on as the code FAILED; a missing status or
            // remark makes getString throw and lands in the catch.
            callback.onResult(status.equals("SUCCESS") ? "SIPAY" : status.equals("PENDING") ? "PIPAY" : status,
                    json.getString("remark"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
    }
}
