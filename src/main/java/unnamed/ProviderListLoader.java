/*
 * Loads the operator list with a Volley POST and splits each JSON entry into an OpItem plus the
 * options for its two extra input fields. load stores the caller's listener and queues the
 * request. onResponse builds providers, fieldOneItems and fieldTwoItems, publishes all three to
 * DataStore, saves the operators in the session and reports OP. onErrorResponse maps HTTP status
 * codes to messages. One shared instance from getInstance serves all callers, so the listener and
 * lastRequest belong to whichever load ran last.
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

public class ProviderListLoader implements Response.Listener<String>,
		Response.ErrorListener {

	/**
	 * Replaced on each load; the OP, ELSE and ERROR outcomes are all reported to it.
	 */
	public ResponseListener callback;
	public RequestQueue requestQueue;
	public List<OpItem> providers;
    /**
     * Options for each provider's first field, each tagged with the provider code of the entry it
     * came from.
     */
    public List<FieldOneOption> fieldOneItems;
    /**
     * Options for the second field, held in ResponseData objects whose code, sessionId and message
     * carry the provider code, the option name and the option value.
     */
    public List<ResponseData> fieldTwoItems;
	public Context context;
	public static ProviderListLoader instance;
	/**
	 * Created in getInstance from the first Context; onResponse reads the icon path from it and
	 * saves the operator list through it.
	 */
	public static SessionManager session;
	public String lastRequest = "blank";
    public static final String TAG = "ProviderListLoader";

	public ProviderListLoader(Context context) {
		this.context = context;
		requestQueue = QueueProvider.getInstance(context)
				.getRequestQueue();
	}

	public static ProviderListLoader getInstance(Context context) {
		// Only the first Context passed is kept.
		if (instance == null) {
			instance = new ProviderListLoader(context);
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
				// Statuses 404, 500, 503 and 504 have their own messages; a reply with any other
				// status, say 403, gets internalErrorMessage.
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
				// No response or no body, as with a timeout, gives only the generic message.
				callback.onResult("ERROR", AppConstants.internalErrorMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResult("ERROR",
					AppConstants.internalErrorMessage);
		}
        // After the listener is told, the error is also logged together with the request text.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
	}

	public void load(ResponseListener callback, String url,
			Map<String, String> data) {
		this.callback = callback;
		MapPostRequest request = new MapPostRequest(url, data, this, this);
		if (AppConstants.debugLogging) {
			Log.e(TAG, url.toString() + data.toString());
		}
        lastRequest = url.toString() + data.toString();
		// Initial timeout of 300000 ms with one retry; with multiplier 1.0 Volley doubles it to
		// 600000 ms for the retry.
		request.setRetryPolicy(new DefaultRetryPolicy(300000, 1,
				1.0f));
		requestQueue.add(request);
	}

	@Override
	public void onResponse(String response) {
		try {
			// An empty body, the literal null or an empty array counts as no data and gives ELSE
			// with a fixed message; DataStore keeps its last loaded lists.
			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				callback.onResult("ELSE",
						"Server not Responding!");
			} else {
				// New lists on each successful reply, so a reload replaces the earlier data
				// instead of appending to it.
				providers = new ArrayList<OpItem>();
                fieldOneItems = new ArrayList<FieldOneOption>();
                fieldTwoItems = new ArrayList<ResponseData>();
                JSONArray array = new JSONArray(response);
                JSONObject object;
                for (int index = 0; index < array.length(); index++) {
                    object = array.getJSONObject(index);
                    OpItem providerItem = new OpItem();
                    providerItem.setProviderCode(object
                            .getString("providercode"));
                    providerItem.setProviderName(object
                            .getString("providername"));
                    // The icon URL joins siteBaseUrl, the session icon path, the provider name and
                    // pngExtension with no separators added; for example, a provider named Alpha
                    // ends its URL with Alpha followed by the extension.
                    providerItem.setIconUrl(AppConstants.siteBaseUrl + session.getIcon()
                            + object.getString("providername")
                            + AppConstants.pngExtension);

                    providerItem.setSmsCode(object
                            .getString("providersmscode"));
                    // Flags such as isenabled and showfield1 are kept as the raw strings from the
                    // reply.
                    providerItem.setEnabled(object.getString("isenabled"));
                    providerItem.setProviderType(object
                            .getString("providertype"));
                    providerItem
                            .setMnLabel(object.getString("mnlabel"));
                    providerItem.setShowField1(object
                            .getString("showfield1"));
                    providerItem.setField1Label(object
                            .getString("field1label"));
                    providerItem
                            .setField1Type(object.getString("field1type"));
                    // field1content holds a JSON array encoded as a string, and an empty string
                    // means no options; each option keeps the outer entry's providercode so it can
                    // be matched back to its provider.
                    String array1s = object.getString("field1content");
                    if (!array1s.equalsIgnoreCase("") && array1s != null) {
                        JSONArray array1 = new JSONArray(array1s);
                        JSONObject object1;
                        for (int i2 = 0; i2 < array1.length(); i2++) {
                            object1 = array1.getJSONObject(i2);
                            FieldOneOption item = new FieldOneOption();
                            item.setProviderCode(object.getString("providercode"));
                            item.setName(object1.getString("name"));
                            item.setValue(object1.getString("value"));
                            fieldOneItems.add(item);
                        }
                    }
                    providerItem.setShowField2(object
                            .getString("showfield2"));
                    providerItem.setField2Label(object
                            .getString("field2label"));
                    providerItem
                            .setField2Type(object.getString("field2type"));
                    // Second-field options come in the same string form; the option name is stored
                    // in sessionId and the value in message.
                    String array2s = object.getString("field2content");
                    if (!array2s.equalsIgnoreCase("") && array2s != null) {
                        JSONArray array1 = new JSONArray(array2s);
                        JSONObject object1;
                        for (int i2 = 0; i2 < array1.length(); i2++) {
                            object1 = array1.getJSONObject(i2);
                            ResponseData item = new ResponseData();
                            item.setCode(object.getString("providercode"));
                            item.setSessionId(object1.getString("name"));
                            item.setMessage(object1.getString("value"));
                            fieldTwoItems.add(item);
                        }
                    }
                    // A provider is added only after both of its option lists parse; a missing key
                    // throws and abandons the loop before DataStore is assigned.
                    providers.add(providerItem);
                }
                // DataStore receives the three lists only after all entries have parsed.
                DataStore.providers = providers;
                DataStore.fieldOneItems = fieldOneItems;
                DataStore.fieldTwoItems = fieldTwoItems;
                // The operator list is also passed to the session before the listener is told OP.
                session.setOpList(providers);
                callback.onResult("OP", "Operator Load");
            }
        } catch (Exception e) {
            // A parse failure sends a fixed text and logs the raw reply together with the request.
            callback.onResult("ERROR",
                    "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.debugLogging) {
            Log.e(TAG, "Response  :: " + response.toString());
        }
    }
}
