/*
 * Posts a parameter map through MapPostRequest and parses the JSON reply into ListItem rows,
 * published through the static ItemHolder.items before the listener is told. getInstance keeps one
 * shared instance, but fetchData builds a fresh handler for each request, so every reply reaches
 * the listener of its own call. The outcome is reported as SUCCESS, FAILED, ELSE or ERROR with a
 * message, and HTTP failures are mapped to AppConstants messages by status code.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the R-offers of a mobile number from the plans service into ItemHolder.items, as ListItem
 * rows.
 */
public class RofferLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RofferLoader";

    public static RofferLoader instance;
    /**
     * Rebuilt on every reply and then assigned to ItemHolder.items, so the holder points at the
     * list of the handler that parsed the latest reply.
     */
    public List<ListItem> items;
    /**
     * Holds the row being built inside the parse loop.
     */
    public ListItem item;
    public RequestQueue queue;
    public Context context;
    public ResponseListener callback;
    public String lastRequest = "blank";
    public static SessionManager sessionStore;

    public static RofferLoader getInstance(Context context) {
        if (instance == null) {
            instance = new RofferLoader(context);
            sessionStore = new SessionManager(context);

        }
        return instance;
    }

    /**
     * Used by getInstance and by fetchData for each per-request handler; all of them share
     * QueueProvider's queue.
     */
    public RofferLoader(Context context) {
        this.context = context;
        this.queue = QueueProvider.getInstance(context).getRequestQueue();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // 404, 500, 503 and 504 get their own AppConstants messages. Other codes, and errors
            // without a response body such as timeouts, get internalErrorMessage.
            if (
                    (error.networkResponse != null) &&
                            (error.networkResponse.data != null)

                    ) {
                int statusCode = 0;

                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }

                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR", AppConstants.internalErrorMessage);
                }

                if (AppConstants.debugLogging)
                    Log.e(RofferLoader.TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Also reached when the listener itself throws, in which case the listener is called a
            // second time with internalErrorMessage.
            callback.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Runs for every error.
        ErrorLogger.log(new Exception(this.lastRequest + " " + error.toString()));
    }

    /**
     * The reply is handled by a new RofferLoader, not by this one, so the singleton's items and
     * lastRequest fields stay unchanged; only the static ItemHolder.items is shared between
     * requests.
     */
    public void fetchData(ResponseListener callback, String url, Map<String, String> params) {

        // Each request gets its own handler, so overlapping calls each reply to their own caller.
        RofferLoader handler = new RofferLoader(context);
        handler.callback = callback;

        MapPostRequest request = new MapPostRequest(url, params, handler, handler);
        if (AppConstants.debugLogging)
            Log.e(RofferLoader.TAG, url.toString() + params.toString());

        handler.lastRequest = url.toString() + params.toString();
        // Ten-second initial timeout and one retry with a backoff multiplier of 1.0; after the
        // retry fails, onErrorResponse runs on the per-request handler.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        queue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            // ItemHolder.items is replaced only when the body parses as an object with a Data
            // field, so ELSE and ERROR replies leave the previous list in place.
            items = new ArrayList();
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject dataObj = new JSONObject(response);
                String key = "Remark";
                if (dataObj.has(key)) {
                    dataObj.getString(key);
                }
                key = "Status";
                String Status = dataObj.has(key) ? dataObj.getString(key) : "";

                // Data holds JSON as a string and is parsed a second time; if Data is missing,
                // getString throws and the reply reports ERROR.
                JSONObject dataInfo = new JSONObject(dataObj.getString("Data"));
                key = "Id";
                // Id and OpName default to empty strings when absent, which still yields a label
                // of the form " (  ) ".
                String id = dataInfo.has(key) ? dataInfo.getString(key) : "";

                key = "OpName";
                String OpName = dataInfo.has(key) ? dataInfo.getString(key) : "";


                // Rows are built only on SUCCESS; any other status reports FAILED with an empty
                // list.
                if (Status.equals("SUCCESS")) {
                    key = "Info";
                    if ((dataObj.has(key))) {
                        String InfoSt = dataObj.getString(key);
                        // Info is also a string holding a JSON array. An element that is not an
                        // object throws, and the whole reply reports ERROR with no list published.
                        JSONArray infoOBJ = new JSONArray(InfoSt);
                        for (int i = 0; i < infoOBJ.length(); i++) {
                            JSONObject infoItem = infoOBJ.getJSONObject(i);
                            key = "amount";
                            String Amount = infoItem.has(key) ? infoItem.getString(key) : "";

                            key = "benefit";
                            String Benefit = infoItem.has(key) ? infoItem.getString(key) : "";
                            // Each row takes amount and benefit from its Info entry, then two
                            // empty fields, then a label built from operator name and id. For
                            // example, OpName "Alpha" and Id "7" give "Alpha ( 7 ) ", shared by
                            // every row of the reply.
                            item = new ListItem(Amount, Benefit, "", "", OpName + " ( " + id + " ) ");
                            items.add(item);
                        }
                    }
                }
                // Assigned even when no rows were built; for example, SUCCESS without Info
                // publishes an empty list and still reports SUCCESS.
                ItemHolder.items = items;
                // Only the exact text SUCCESS counts; a missing Status is read as empty and
                // reports FAILED.
                if (Status.equals("SUCCESS")) {
                    callback.onResult("SUCCESS", "Load");
                } else {
                    callback.onResult("FAILED", "Data not found!");
                }
            } else {
                callback.onResult("ELSE", "No Record Found!");
            }
        } catch (Exception ex) {
            callback.onResult("ERROR", "Something wrong happening!!");
            // Logs the raw reply with the request text for replies that failed to parse.
            ErrorLogger.log(new Exception(this.lastRequest + " " + response));
            if (AppConstants.debugLogging) Log.e(RofferLoader.TAG, ex.toString());
        }
        if (AppConstants.debugLogging)
            Log.e(RofferLoader.TAG, "Response  :: " + response);
    }

}
