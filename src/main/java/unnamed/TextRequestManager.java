/*
 * Plain-text variant of the JSON recharge requester: each reply reaches the caller's
 * ResponseListener unparsed, tagged SUCCESS, while blank replies become ELSE and failures ERROR
 * with a message. request builds a new handler for each call holding the callback and the request
 * text, and every failure is also sent to ErrorLogger with that text.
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

/**
 * One shared instance sends form POSTs and passes the raw reply text to the callback of its
 * request.
 */
public class TextRequestManager implements Response.Listener<String>,
	Response.ErrorListener {

    public static final String TAG = "TextRequestManager";

	public RequestQueue requestQueue;

	public Context context;

    /**
     * Set by request on the per-call handler; the shared instance from getInstance keeps "blank".
     */
    public String lastRequest="blank";

	public static TextRequestManager instance;

	public static SessionManager session;

    public ResponseListener callback;

	public TextRequestManager(Context context) {
		this.context = context;
		this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

	public static TextRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new TextRequestManager(context);
			session = new SessionManager(context);
		}
		return instance;
	}

	@Override
	public void onResponse(String response) {
        try{
			// The "null", empty and "[]" bodies count as no record; any other text, even an error
			// page or malformed JSON, is passed on as SUCCESS.
			if (response.equals("null")||response.equals("")||response.equals("[]"))
				callback.onResult("ELSE","No Record Found!");
            else {
				callback.onResult("SUCCESS", response);
			}
		}  catch (Exception e){
            // Reached only through a null body or an exception from the callback itself, which is
            // then called again with ERROR.
            callback.onResult("ERROR","Something wrong happening!!");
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
            // Status codes are mapped only when the error carries a body: 404, 500, 503 and 504
            // each have a message, other codes share the internal error message.
            if (error.networkResponse != null && error.networkResponse.data != null) {
				int statusCode = 0;
				if (error.networkResponse != null)
					statusCode = error.networkResponse.statusCode;
				if (statusCode == 404) {
					callback.onResult("ERROR",AppConstants.notFoundMessage);
				} else {
					if (statusCode == 500) {
						callback.onResult("ERROR",AppConstants.serverErrorMessage);
					} else {
						if (statusCode == 503) {
							callback.onResult("ERROR",AppConstants.maintenanceMessage);
						} else {
							if (statusCode == 504) {
								callback.onResult("ERROR",AppConstants.gatewayTimeoutMessage);
							} else {
								callback.onResult("ERROR",AppConstants.internalErrorMessage);
							}
						}
					}
				}
				if(AppConstants.debugLogging)
				Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
			} else {
                // Errors without a network response, such as a Volley timeout after the 5-minute
                // limit, land here.
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }
		}
        catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR",AppConstants.internalErrorMessage);
        }
        // Logged for every error, after the callback has run.
        ErrorLogger.logException(new Exception(lastRequest+" "+error.toString()));

		
	}

	public void request(ResponseListener callback, String url, Map<String, String> params) {
        // Each request gets a handler of its own, so a second request made before the first
        // reply arrives leaves that reply with the first callback.
        TextRequestManager handler = new TextRequestManager(context);
        handler.callback=callback;
		Request<String> req = new MapPostRequest(url, params,
                handler, handler);
        if(AppConstants.debugLogging){
		// params must be non-null, as its toString is used here and below.
		Log.e(TAG, url.toString()+params.toString());
        }
        handler.lastRequest=url.toString()+params.toString();
        // The timeout is 300000 ms (5 minutes) with no retry: a second post of a remit would
        // send the money twice.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
		requestQueue.add(req);

	}
}
