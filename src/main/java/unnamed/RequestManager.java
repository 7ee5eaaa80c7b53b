/*
 * Sends request parameters through the shared request queue and reports each reply as
 * onResult(type, message) to the listener given with the request. getInstance creates one static
 * instance and a static session from the first context it receives. Each sendRequest call then
 * builds a new handler carrying that request's listener and a log label, and queues a
 * MapPostRequest with a long timeout. Successful replies are parsed in onResponse, where "TXN"
 * becomes "SEND". Failed ones go to onErrorResponse, which maps the HTTP status to a fixed error
 * message.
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
 * Posts form requests through the shared queue and turns the replies into onResult calls.
 */
public class RequestManager implements Response.Listener<String>, Response.ErrorListener
{

    public static final String TAG = "RequestManager";
    public static SessionManager session;
    /**
     * Created on the first getInstance call. The context from that first caller is the one that is
     * kept.
     */
    public static RequestManager instance;
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Set separately for each per-request handler in sendRequest. The shared instance itself never
     * has one set here.
     */
    public ResponseListener listener;
    public CustomerTransactionDetails response;
    /**
     * Holds the URL plus the parameter names, and is added to error logs for failed or unparseable
     * replies.
     */
    public String lastRequest = "blank";


    public RequestManager(Context context)
    {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static RequestManager getInstance(Context context)
    {
        // Later calls with a different context still return the first instance and its session.
        if(instance == null) {
            instance = new RequestManager(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // A reply with no network response or no body is reported as the internal error
            // message.
            if(networkResponse != null && networkResponse.data != null) {
                int i = 0;
                if(networkResponse != null) {
                    i = networkResponse.statusCode;
                }
                // For example, 503 gives the maintenance message, and a status such as 403 falls
                // through to the internal error message.
                if(i == 404) {
                    listener.onResult("ERROR", AppConstants.notFoundMessage);
                } else
                if(i == 500) {
                    listener.onResult("ERROR", AppConstants.serverErrorMessage);
                } else
                if(i == 503) {
                    listener.onResult("ERROR", AppConstants.maintenanceMessage);
                } else
                if(i == 504) {
                    listener.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    listener.onResult("ERROR", AppConstants.internalErrorMessage);
                }
                if(AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Every error is logged with the request label after the listener has been told, including
        // when the mapping itself threw.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    public void sendRequest(ResponseListener responseListener, String url, Map<String, String> params)
    {
        // Each request gets a handler of its own, so a new request leaves the callbacks for an
        // earlier request still in flight where they were.
        RequestManager handler = new RequestManager(context);
        handler.listener = responseListener;
        Request<String> mappostrequest = new MapPostRequest(url, params, handler, handler);
        // Only parameter names are logged, the values carry the user's token
        if(AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + params.keySet().toString());
        }
        handler.lastRequest = url.toString() + params.keySet().toString();
        // The timeout is 300000 ms or 5 minutes, with 1 retry and a backoff multiplier of 1.0.
        mappostrequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(mappostrequest);
    }

    @Override
    public void onResponse(String json)
    {
        try {
            response = new CustomerTransactionDetails();
            JSONObject jsonobject = new JSONObject(json);
            if(json.equals("null") || json.equals("") || json.equals("[]")) {
                listener.onResult("ERROR", "Something wrong happening!!");
            } else {
                String statusCode = jsonobject.getString("statuscode");
                String status = jsonobject.getString("status");
                // For example, {"statuscode":"ERR","status":"Low balance"} gives onResult("ERR",
                // "Low balance"). A missing key throws, and the catch reports the generic error
                // and logs the raw reply.
                if(statusCode.equals("TXN")) {
                    listener.onResult("SEND", status);
                } else {
                    listener.onResult(statusCode, status);
                }

            }
        }
        catch(Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + json));
            if(AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        if(AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + json);
        }
    }
}
