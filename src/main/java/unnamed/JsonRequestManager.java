/*
 * Sends form POSTs through the shared Volley queue and turns each reply into a RechargeResponse
 * for the caller's RechargeResultListener. request builds a fresh handler per call carrying that
 * listener, the default recharge callback and the request text; its onResponse or onErrorResponse
 * reports back with a status tag, and every failure also goes to ErrorLogger. The static session
 * is created only by getInstance, and onResponse passes it on.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonRequestManager implements Response.Listener<String>,
	Response.ErrorListener {

    public static final String TAG = "JsonRequestManager";

	public RequestQueue requestQueue;

	public Context context;

    /**
     * Holds url plus params of the request this handler sent, for error logs; stays "blank" on an
     * instance that never sent one.
     */
    public String lastRequest="blank";

    public RechargeResponse result;

	public static JsonRequestManager instance;

	public static SessionManager session;

    public RechargeCallback listener;

    public RechargeResultListener callback;

	public JsonRequestManager(Context context) {
		this.context = context;
		this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

	public static JsonRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new JsonRequestManager(context);
			session = new SessionManager(context);
		}
		return instance;
	}

	@Override
	public void onResponse(String response) {
        try{
			// A "null", empty or "[]" body reports ELSE without parsing; a null body throws and
			// ends in the ERROR branch.
			if (response.equals("null")||response.equals("")||response.equals("[]"))
				callback.onRechargeResult("ELSE", "Server not Responding!",null);
			else{
				// Wrapping in brackets lets one JSON object, or several joined by commas, parse as
				// an array; a body that is already an array becomes nested, getJSONObject throws
				// and the ERROR branch runs.
				StringBuffer str = new StringBuffer("[" + response + "]");
				JSONArray jsonarray = new JSONArray(str.toString());
				result = new RechargeResponse();
				for (int i = 0; i < jsonarray.length(); i++) {					
					// Any missing key makes getString throw, so a reply must carry all seven keys
					// to reach RVB0; with several objects each overwrites the same result, so the
					// last one wins.
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					result.setReqId(jsonobject.getString("reqid"));
					result.setStatus(jsonobject.getString("status"));
					result.setRemark(jsonobject.getString("remark"));
					result.setBalance(jsonobject.getString("balance"));
					result.setMobileNumber(jsonobject.getString("mn"));
					result.setField1(jsonobject.getString("field1"));
					result.setEc(jsonobject.getString("ec"));
				}
				callback.onRechargeResult("RVB0",result.getRemark(),result);
				if(listener!=null) listener.onResponse(session, result, "1", "2");
			}
		}  catch (Exception e){
            // The catch also covers exceptions thrown by the callback itself, so a failing
            // callback can be called a second time, now with ERROR.
            callback.onRechargeResult("ERROR","Something wrong happening!!",null);
            ErrorLogger.logException(new Exception(lastRequest
                    +" "+response));
			if(AppConstants.debugLogging)
            Log.e(TAG,e.toString());
        }
		if(AppConstants.debugLogging)
		Log.e(TAG, "Response  :: " + response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		try {
            // Only an error with a body is mapped by HTTP status: 404, 500, 503 and 504 get their
            // own messages, any other code the internal error message.
            if (error.networkResponse != null && error.networkResponse.data != null) {
				int statusCode = 0;
				if (error.networkResponse != null)
					statusCode = error.networkResponse.statusCode;
				if (statusCode == 404) {
					callback.onRechargeResult("ERROR",AppConstants.notFoundMessage,null);
				} else {
					if (statusCode == 500) {
						callback.onRechargeResult("ERROR",AppConstants.serverErrorMessage,null);
					} else {
						if (statusCode == 503) {
							callback.onRechargeResult("ERROR",AppConstants.maintenanceMessage,null);
						} else {
							if (statusCode == 504) {
								callback.onRechargeResult("ERROR",AppConstants.gatewayTimeoutMessage,null);
							} else {
								callback.onRechargeResult("ERROR",AppConstants.internalErrorMessage,null);
							}
						}
					}
				}
				if(AppConstants.debugLogging)
				Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
			} else {
                // No network response, as on a timeout or lost connection, also reports the
                // internal error message.
                callback.onRechargeResult("ERROR",AppConstants.internalErrorMessage,null);
            }
		}
        catch (Exception e) {
            e.printStackTrace();
            callback.onRechargeResult("ERROR",AppConstants.internalErrorMessage,null);
        }
        // Runs after the callback for every error, whatever branch was taken.
        ErrorLogger.logException(new Exception(lastRequest+" "+error.toString()));

		
	}

	public void request(RechargeResultListener callback, String url, Map<String, String> params) {
        // Each request gets its own handler, so a second request sent before the first answers
        // does not take the first one's reply.
        JsonRequestManager handler = new JsonRequestManager(context);
        handler.callback=callback;
        handler.listener =AppConstants.defaultRechargeHandler;
		Request<String> req = new MapPostRequest(url, params,
                handler, handler);
        if(AppConstants.debugLogging){
		// params must be non-null, since its toString is called here and again below.
		Log.e(TAG, url.toString()+params.toString());
        }
        handler.lastRequest=url.toString()+params.toString();
        // The timeout is 5 minutes, with no retry: the server may have taken the payment already.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
		requestQueue.add(req);

	}
}
