/*
 * Fetches commission rates from the server through Volley and builds a three-level tree: groups as
 * Section objects, their providers as CommissionProvider objects and each provider's slabs as
 * CommissionSlab objects. One shared instance posts with MapPostRequest and handles both the reply
 * and any failure itself. It reports to a ResponseListener with the tag "COMM" or "ERROR". The
 * callback and lastRequest fields are overwritten by each fetch, so fetchCommissions must run
 * before a reply arrives. A complete parse replaces DataStore.commissionList.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionListManager implements Response.Listener<String>,
        Response.ErrorListener {
    public static final String TAG = "CommissionListManager";
    public Context context;
    public RequestQueue requestQueue;
    public static CommissionListManager instance;
    /**
     * After a reply, providers and slabs hold only the lists of the last group and the last
     * provider parsed; the full tree is in providerTypes.
     */
    public List<CommissionProvider> providers;
    public List<CommissionSlab> slabs;
    public List<Section> providerTypes;
    public static SessionManager session;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public CommissionListManager(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call creates the instance and the shared session; contexts passed on later
     * calls are ignored.
     */
    public static CommissionListManager getInstance(Context context) {
        if (instance == null) {
            instance = new CommissionListManager(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Replies with a body are mapped by HTTP status to an AppConstants message; failures
            // without a response or body fall back to the internal error message.
            if (error.networkResponse != null
                    && error.networkResponse.data != null) {
                int statusCode = 0;
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    statusCode = response.statusCode;
                }
                // 404, 500, 503, 504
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
                if (AppConstants.debugLogging) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Every error is reported here as well.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    public void fetchCommissions(
            ResponseListener callback,
            String commUrl, Map<String, String> params) {
        // DataStore.cachedData is cleared as soon as a fetch starts, before any reply arrives and
        // even if the fetch later fails.
        DataStore.cachedData = null;
        this.callback = callback;
        Request<String> request = new MapPostRequest(commUrl,
                params, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, commUrl + params.toString());
        }
        lastRequest = commUrl + params.toString();
        // The first timeout is 300000 ms with one retry; with multiplier 1.0, Volley doubles the
        // timeout to 600000 ms for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            providerTypes = new ArrayList<>();
            providers = new ArrayList<>();
            slabs = new ArrayList<>();
            // This check runs before parsing, so "null", empty text and "[]" all report "Server
            // not Responding!"; an empty array is treated as an error, not as an empty list.
            if (!response.equals("null") && !response.equals("")
                    && !response.equals("[]") ) {
                // The reply is a bare JSON array, wrapped here so JSONObject can parse it: [{...}]
                // becomes {"listview":[{...}]}.
                JSONObject jsonObj = new JSONObject("{\"listview\":" + response + "}");
                JSONArray listview = jsonObj.getJSONArray("listview");
                for (int i = 0; i < listview.length(); i++) {
                    JSONObject c = listview.getJSONObject(i);
                    Section providerType = new Section();
                    // The group keys providertype, icon and providerscount are required; one
                    // missing key aborts the whole parse.
                    providerType.setName(c.getString("providertype"));
                    providerType.setTitle(c.getString("icon"));
                    providerType.setCount(c.getInt("providerscount"));
                    // Each group and each provider gets lists of its own.
                    providers = new ArrayList<>();
                    JSONArray data = c.getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject providerJson = data.getJSONObject(j);
                        CommissionProvider provider = new CommissionProvider();
                        provider.setProviderName(providerJson.getString("providername"));
                        provider.setProviderCode(providerJson.getInt("providercode"));
                        provider.setPercent(providerJson.getBoolean("ispercent"));
                        provider.setCommission(providerJson.getString("commission"));
                        provider.setSlab(providerJson.getBoolean("isslab"));
                        provider.setSlabCount(providerJson.getInt("slabcount"));
                        slabs = new ArrayList<>();
                        // Slabs are read only when isslab is true; with an empty slab array
                        // setSlabs is never called, and in the same way setChildren runs only once
                        // a group has at least one provider.
                        if(providerJson.getBoolean("isslab")) {
                            JSONArray slabData = providerJson.getJSONArray("slab");
                            for (int k = 0; k < slabData.length(); k++) {
                                JSONObject slabObj = slabData.getJSONObject(k);
                                CommissionSlab providerSlab = new CommissionSlab();
                                providerSlab.setMin(slabObj.getInt("min"));
                                providerSlab.setMax(slabObj.getInt("max"));
                                providerSlab.setPercent(slabObj.getBoolean("ispercent"));
                                providerSlab.setCommission(slabObj.getString("commission"));
                                slabs.add(providerSlab);
                                provider.setSlabs(slabs);
                            }
                        }
                        providers.add(provider);
                        providerType.setChildren(providers);
                    }
                    providerTypes.add(providerType);
                }
                // The tree is published only after every group has parsed; "COMM" carries the
                // literal text "null" as its message.
                DataStore.commissionList = providerTypes;
                callback.onResult("COMM","null");
            } else {
                callback.onResult("ERROR", "Server not Responding!");
            }
        } catch (Exception e) {
            // Any parse error reports a generic message and logs the request with the raw reply;
            // DataStore.commissionList keeps its old value.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response);
        }

    }
}
