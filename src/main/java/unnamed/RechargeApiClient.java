/*
 * Queues requests built by MapPostRequest from a URL and a parameter map, and reports each outcome
 * to a RechargeResultListener, whose first argument is "RECHARGE", "ELSE" or "ERROR". getInstance
 * keeps one shared instance whose sendRequest creates a fresh instance per request; that
 * per-request instance is registered as both Volley listeners, so the callback, recharge handler
 * and request text it holds belong to one request only. A successful reply is parsed into a
 * RechargeResponse and then also passed to the recharge handler copied from AppConstants, while
 * failures are mapped from the HTTP status to the messages in AppConstants.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeApiClient implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = RechargeApiClient.class.getSimpleName();

    public static RechargeApiClient instance = null;

    public RequestQueue requestQueue;

    public Context context;

    /**
     * URL followed by parameters of the request this handler sent; it prefixes the exception
     * logged after every error or unparseable reply, and stays "blank" on an instance that never
     * sent one.
     */
    public String lastRequestInfo = "blank";

    /**
     * Static and set only when getInstance first creates the instance; onResponse hands it to the
     * recharge handler, so it is null if getInstance was never called.
     */
    public static SessionManager prefs;

    /**
     * The callback of the request this handler sends; each sendRequest makes its own handler.
     */
    public RechargeResultListener callback;

    public RechargeCallback rechargeHandler;

    public RechargeResponse rechargeResponse;

    public RechargeApiClient(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(this.context).getRequestQueue();
    }

    /**
     * Only the first call creates the instance and its prefs; later calls return that instance and
     * ignore their context argument.
     */
    public static RechargeApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeApiClient(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Maps the HTTP status of a failed request to a readable message and reports it to the callback.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // The status is mapped only when a response with a body arrived; failures without one,
            // such as a timeout or no connection, go to the else branch.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int code = (error.networkResponse != null)
                        ? error.networkResponse.statusCode
                        : 0;
                // For example status 503 reports maintenanceMessage, while 401 or 502 fall through
                // to internalErrorMessage.
                if (code == 404) {
                    callback.onRechargeResult("ERROR", AppConstants.notFoundMessage, null);
                } else if (code == 500) {
                    callback.onRechargeResult("ERROR", AppConstants.serverErrorMessage, null);
                } else if (code == 503) {
                    callback.onRechargeResult("ERROR", AppConstants.maintenanceMessage, null);
                } else if (code == 504) {
                    callback.onRechargeResult("ERROR", AppConstants.gatewayTimeoutMessage, null);
                } else {
                    callback.onRechargeResult("ERROR", AppConstants.internalErrorMessage, null);
                }

                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onRechargeResult("ERROR", AppConstants.internalErrorMessage, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onRechargeResult("ERROR", AppConstants.internalErrorMessage, null);
        }

        // Runs for every error.
        ErrorLogger.log(new Exception(lastRequestInfo + " " + error.toString()));
    }

    public void sendRequest(RechargeResultListener callback, String url, Map<String, String> params) {

        // A fresh listener per request, so concurrent requests never share callback,
        // rechargeHandler or lastRequestInfo; the instance this is called on only sends.
        RechargeApiClient handler = new RechargeApiClient(context);
        handler.callback = callback;

        handler.rechargeHandler = AppConstants.defaultRechargeHandler;

        // The same handler object serves as both the success and the error listener.
        MapPostRequest request = new MapPostRequest(url, params, handler, handler);

        if (AppConstants.debugLogging)
            Log.e(TAG, url.toString() + params.toString());

        handler.lastRequestInfo = url.toString() + params.toString();

        // Five-minute timeout and no retry, so a slow recharge is never sent twice.
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        5 * 60 * 1000,
                        0,
                        1.0F));
        // Added through the calling instance's queue, but the reply goes to the new handler, never
        // to this instance.
        this.requestQueue.add(request);
    }

    @Override
    public void onResponse(String rawResponse) {

        try {

            // A null body throws on equals and lands in the catch, which reports ERROR; the three
            // literal checks cover an empty reply.
            if (rawResponse.equals("null") || rawResponse.equals("") || rawResponse.equals("[]")) {
                this.callback.onRechargeResult("ELSE", "Server not Responding!", null);
            } else {
                // The reply is expected to be one JSON object: "{...}" becomes "[{...}]" and
                // parses as a one-element array, while a reply that is itself an array becomes
                // "[[...]]", whose element is not an object, so getJSONObject throws and ERROR is
                // reported.
                StringBuffer response = new StringBuffer("[" + rawResponse + "]");
                JSONArray jsonArray = new JSONArray(response.toString());

                this.rechargeResponse = new RechargeResponse();

                // Each object overwrites the same response, so with several objects only the last
                // one's values remain.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject obj = jsonArray.getJSONObject(i);
                    // getString throws when a key is missing, so all seven keys must be present or
                    // the whole reply reports ERROR.
                    this.rechargeResponse.setReqId(obj.getString("reqid"));
                    this.rechargeResponse.setStatus(obj.getString("status"));
                    this.rechargeResponse.setRemark(obj.getString("remark"));
                    this.rechargeResponse.setBalance(obj.getString("balance"));
                    this.rechargeResponse.setMobileNumber(obj.getString("mn"));
                    this.rechargeResponse.setField1(obj.getString("field1"));
                    this.rechargeResponse.setEc(obj.getString("ec"));
                }

                // The listener is told first; the recharge handler runs after it and only when
                // parsing succeeded.
                this.callback.onRechargeResult("RECHARGE", this.rechargeResponse.getRemark(),
                        this.rechargeResponse);

                if(this.rechargeHandler != null) {
                    this.rechargeHandler.onResponse(prefs, this.rechargeResponse, "1", "2");
                }
            }

        } catch (Exception e) {

            this.callback.onRechargeResult("ERROR", "Something wrong happening!!", null);

            ErrorLogger.log(new Exception(lastRequestInfo + " " + rawResponse));

            if (AppConstants.debugLogging)
                Log.e(TAG, e.toString());
        }

        if (AppConstants.debugLogging)
            Log.e(TAG, "Response  :: " + rawResponse);
    }
}
