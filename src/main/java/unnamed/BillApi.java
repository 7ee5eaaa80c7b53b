/*
 * Sends a bill lookup as a form POST through the shared request queue and turns the JSON reply
 * into BillItem rows. sendRequest stores the caller's ResponseListener in the one shared instance,
 * and onResponse or onErrorResponse then reports to it. The bills go to DataStore.bills before the
 * listener is called, so the listener can read them at once.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared client for the bill lookup (viewbill): the bills go to DataStore.bills and the
 * listener gets onResult("BILL", "true"), or ("BILL", "false") when the portal has none.
 */
public class BillApi implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "BillApi";
    public static BillApi instance;
    public final Context context;
    public ResponseListener callback;

    public BillApi(Context context) {
        this.context = context;
    }

    /**
     * The instance is built on the application context, so this process-wide object holds no
     * activity.
     */
    public static BillApi getInstance(Context context) {
        if (instance == null) {
            instance = new BillApi(context.getApplicationContext());
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        MapPostRequest request = new MapPostRequest(url, params, this, this);
        // The request gets one attempt with a 60-second timeout; a retry count of 0 means a slow
        // portal ends in onErrorResponse rather than a second POST.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        QueueProvider.getInstance(context).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // optJSONArray gives null when "data" is absent, and the loop guard then yields an
            // empty list instead of an exception.
            JSONArray data = object.optJSONArray("data");
            List<BillItem> bills = new ArrayList<BillItem>();
            for (int i = 0; data != null && i < data.length(); i++) {
                // getString throws if any of the seven keys is missing in a row, which sends the
                // whole reply into the catch below.
                JSONObject row = data.getJSONObject(i);
                BillItem bill = new BillItem();
                bill.amount = row.getString("amount");
                bill.dueDate = row.getString("duedate");
                bill.summary = row.getString("summary");
                bill.maxAmount = row.getString("maxamount");
                bill.acceptPayment = row.getString("acceptpayment");
                bill.acceptPartPayment = row.getString("acceptpartpayment");
                bill.status = row.getString("status");
                bills.add(bill);
            }
            // The list is stored whatever the status code, so a non-SUCCESS reply that has rows
            // still replaces the previous bills.
            DataStore.bills = bills;
            // "true" needs both SUCCESS and at least one bill: SUCCESS with an empty data array
            // reports "false".
            callback.onResult("BILL", String.valueOf(object.getString("statuscode").equals("SUCCESS") && !bills.isEmpty()));
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            // This branch is also reached for a malformed body or a missing statuscode.
            callback.onResult("ERROR", "Something wrong happening!!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logException(error);
        callback.onResult("ERROR", AppConstants.internalErrorMessage);
    }
}
