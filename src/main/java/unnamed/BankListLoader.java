/*
 * Fetches a list of banks with a Volley POST and turns the JSON reply into key/value pairs. A
 * caller gets the shared loader from getInstance and then calls load with a ResponseListener, a
 * URL and form fields. load stores the listener and queues the request, with this object as both
 * the success and the error listener. onResponse turns a JSON array of bankname/ifsc objects into
 * StringPairModel items and publishes them to DataStore.banks; onErrorResponse maps the HTTP
 * status to a message for the stored listener. One instance holds a single callback and
 * lastRequest, so a second load redirects any reply still pending to the newer listener.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListLoader implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Set by the most recent load call; onErrorResponse and the failure path of onResponse report
     * through it.
     */
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public List<StringPairModel> banks;
    public Context context;
    /**
     * Created lazily by getInstance together with session, then returned to every later caller,
     * whatever Context they pass.
     */
    public static BankListLoader instance;
    public static SessionManager session;
    /**
     * Request text (URL followed by the form map) attached to error logs; holds "blank" until load
     * first runs.
     */
    public String lastRequest = "blank";
    public static final String TAG = "BankListLoader";

    public BankListLoader(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context)
                .getRequestQueue();
    }

    public static BankListLoader getInstance(Context context) {
        // Only the first call's Context is kept; later arguments are ignored once the instance
        // exists.
        if (instance == null) {
            instance = new BankListLoader(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                int code = 0;
                if (networkResponse != null) {
                    code = networkResponse.statusCode;
                }
                // Statuses 404, 500, 503 and 504 each pick their own message; for example a 503
                // reply reports maintenanceMessage, and any other status with a body, such as 401,
                // falls through to internalErrorMessage.
                if (code == 404) {
                    callback.onResult("ERROR",
                            AppConstants.notFoundMessage);
                } else if (code == 500) {
                    callback.onResult("ERROR",
                            AppConstants.serverErrorMessage);
                } else if (code == 503) {
                    callback.onResult("ERROR",
                            AppConstants.maintenanceMessage);
                } else if (code == 504) {
                    callback.onResult("ERROR",
                            AppConstants.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR",
                            AppConstants.internalErrorMessage);
                }
                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                // With no response or no body, as with a Volley timeout or a lost connection, only
                // the generic internal error message can be given.
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception e) {
            // If building the report throws, the listener is still sent the generic error.
            e.printStackTrace();
            callback.onResult("ERROR",
                    AppConstants.internalErrorMessage);
        }
        // After the listener is told, the error is also logged together with the request that
        // caused it.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    public void load(ResponseListener callback, String url,
                     Map<String, String> data) {
        // Stored before queuing because the Volley callbacks arrive later and read this field.
        this.callback = callback;
        MapPostRequest request = new MapPostRequest(url, data, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + data.toString());
        }
        lastRequest = url.toString() + data.toString();
        // Initial timeout of 300000 ms with one retry; Volley adds timeout times the multiplier of
        // 1.0, so the retry waits up to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1,
                1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String string) {
        try {
            // A fresh list is made on each reply; a reply of "null", "" or "[]" leaves it empty,
            // and DataStore.banks keeps its earlier contents.
            banks = new ArrayList<StringPairModel>();
            if (!string.equals("null") && !string.equals("")
                    && !string.equals("[]")) {

                JSONArray array = new JSONArray(string);
                JSONObject object;
                for (int index=0; index<array.length(); index++) {
                    object = array.getJSONObject(index);
                    StringPairModel providerItem = new StringPairModel();
                    // Each element needs bankname and ifsc strings; getString throws on a missing
                    // key, which abandons the parse in the catch below before DataStore.banks is
                    // assigned.
                    providerItem.setKey(object.getString("bankname"));
                    providerItem.setValue(object.getString("ifsc"));
                    banks.add(providerItem);
                }
                DataStore.banks = banks;
            }
        } catch (Exception e) {
            // A parse failure sends this fixed text instead of an AppConstants message and logs
            // the raw reply with the request.
            callback.onResult("ERROR","Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + string));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + string.toString());
        }
    }
}
