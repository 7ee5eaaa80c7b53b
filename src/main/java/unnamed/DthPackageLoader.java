/*
 * Sends params to a URL through MapPostRequest on the app-wide Volley queue and flattens the JSON
 * reply into one Channel per channel of each DTH package, published in ChannelCache.channels. A
 * caller gets the shared object from getInstance and calls requestPlans. That method builds a
 * fresh loader per request, which becomes both the success and the error callback of the request.
 * The reply ends in an onResult call on the caller's ResponseListener with a status of SUCCESS,
 * FAILED, ELSE or ERROR and a message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DthPackageLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "DthPackageLoader";

    /**
     * Shared loader created by the first getInstance call; any Context passed on later calls is
     * ignored.
     */
    public static DthPackageLoader instance;
    /**
     * Static, so it is created once together with instance and shared by every handler.
     */
    public static SessionManager session;
    public RequestQueue queue;
    public Context context;
    /**
     * Set only on the per-request handler made in requestPlans; every callback below reports to
     * it.
     */
    public ResponseListener listener;
    /**
     * Last Channel built by onResponse; each one is also added to channels.
     */
    public Channel channel;
    /**
     * Description of the request for failure logs; stays "blank" on a loader that never sent one.
     */
    public String lastRequest = "blank";
    /**
     * Rebuilt on every response, then handed to ChannelCache.channels on SUCCESS or FAILED.
     */
    public List<Channel> channels;


    public DthPackageLoader(Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static DthPackageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DthPackageLoader(context);
            session = new SessionManager(context);
        }
        return instance;
    }


    @Override
    public void onErrorResponse(final VolleyError error) {
        try {
            // Status codes are read only when the server sent a response body. Otherwise, as with
            // a Volley timeout or a failed connection that has no network response, the generic
            // internal error is reported.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int code = 0;
                if (error.networkResponse != null) {
                    code = error.networkResponse.statusCode;
                }

                // Each listed code maps to its own message; any other, such as 400 or 401, gets
                // internalErrorMessage.
                if (code == 404) {
                    listener.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (code == 500) {
                    listener.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (code == 503) {
                    listener.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (code == 504) {
                    listener.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    listener.onResult("ERROR", AppConstants.internalErrorMessage);
                }


                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If reporting above throws, the generic error is reported here instead.
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }

        // Logged for every failure, whichever branch reported it, tagged with the request
        // description that requestPlans recorded.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }


    public void requestPlans(final ResponseListener listener, String url, Map<String, String> params) {
        // Each request gets its own handler, so overlapping calls each reply to their own caller.
        DthPackageLoader handler = new DthPackageLoader(context);
        handler.listener = listener;

        MapPostRequest requester = new MapPostRequest(
                url,
                params,
                handler,
                handler);

        if (AppConstants.debugLogging) {
            Log.e(TAG, url.toString() + params.toString());
        }

        // Kept only so failure logs can name the request, each handler its own.
        handler.lastRequest = url.toString() + params.toString();

        // Five-minute first timeout and a single retry; with a multiplier of 1.0, Volley doubles
        // the timeout to ten minutes for that retry.
        requester.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0F));

        // Sent asynchronously; the handler's onResponse or onErrorResponse runs later.
        queue.add(requester);
    }

    @Override
    public void onResponse(String response) {
        try {
            // Starts a fresh list so plans from an earlier reply never mix in.
            channels = new ArrayList<>();
            // These three bodies mean no data: JSON parsing is skipped and ChannelCache is left
            // untouched.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", "No Record Found!");

            } else {
                JSONObject jsonObj = new JSONObject(response);
                String remark = "";
                String status = "";
                if (jsonObj.has("Remark")) {
                    remark = jsonObj.getString("Remark");
                }
                if (jsonObj.has("Status")) {
                    status = jsonObj.getString("Status");
                }
                // Status must be exactly "SUCCESS"; a missing Status stays empty and leads to
                // FAILED.
                if (status.equals("SUCCESS")) {
                    // getString turns Info into text, so it is parsed again whether the server
                    // sends it as a nested object or as a JSON-encoded string.
                    JSONObject obj = new JSONObject(jsonObj.getString("Info"));
                    if (obj.has("plans")) {
                        JSONArray array = new JSONArray(obj.getString("plans"));
                        for (int k = 0; k < array.length(); k++) {
                            // obj is reused. The package fields are read here before the inner
                            // loop reassigns obj to each channel, so this order must stay.
                            obj = array.getJSONObject(k);
                            String package_name = "";
                            String package_price = "";
                            String package_description = "";
                            if (obj.has("package_name"))
                                package_name = obj.getString("package_name");
                            if (obj.has("package_price"))
                                package_price = obj.getString("package_price");
                            if (obj.has("package_description"))
                                package_description = obj.getString("package_description");

                            // channel_list is the only required key: a plan without it throws, and
                            // the whole reply becomes ERROR.
                            JSONArray channeldetails = new JSONArray(obj.getString("channel_list"));

                            for (int j = 0; j < channeldetails.length(); j++) {
                                obj = channeldetails.getJSONObject(j);
                                String channel_name = "";
                                String channel_category = "";
                                String channel_number = "";
                                String channel_logo = "";

                                if (obj.has("channel_name"))
                                    channel_name = obj.getString("channel_name");
                                if (obj.has("category"))
                                    channel_category = obj.getString("category");
                                if (obj.has("number"))
                                    channel_number = obj.getString("number");
                                if (obj.has("logo"))
                                    channel_logo = obj.getString("logo");

                                // Each entry carries its package, so a channel listed in two
                                // packages yields two entries. The label joins name and price;
                                // name Gold with price 350 gives "Gold\n( Rs 350 )".
                                channel = new Channel(channel_name,
                                        channel_category,
                                        channel_number,
                                        channel_logo,
                                        package_name + "\n( Rs " + package_price + " )", package_name, package_price
                                );

                                channels.add(channel);
                            }

                        }
                    }

                    // A SUCCESS reply with no plans key still publishes an empty list and reports
                    // SUCCESS.
                    ChannelCache.channels = channels;
                    listener.onResult("SUCCESS", "Load");
                } else {
                    // A failure also replaces the cache, here with the empty list made at the
                    // start.
                    ChannelCache.channels = channels;
                    listener.onResult("FAILED", "No Record Found!");
                }
            }
        } catch (Exception ex) {
            // Any parse failure, including a non-JSON body, reports ERROR and logs the raw reply
            // with its request. Channels built before the failure are not published.
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, ex.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
}
