/*
 * A process-wide client for the IPay sender lookup: request stores the callback and a description
 * of the call, then queues a form post. On a TXN reply onResponse writes the remitter into the
 * session, sets AmountLimits.senderList to that one sender, copies the limit texts into
 * AmountLimits.current and refills AmountLimits.beneficiaryList before the callback runs, so the
 * callback sees fresh shared data. Any other statuscode is only passed on with its status. The
 * callback field is shared, so a reply goes to whoever called request last.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Singleton that posts the IPay sender lookup. On "TXN" it saves the sender into the session and
 * fills AmountLimits (limits, KYC message, beneficiaries, sender list) before calling back with the
 * statuscode ("TXN", "RNF", ...) and status.
 */
public class SenderLookupApi implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "SenderLookupApi";
    public static SenderLookupApi instance;
    public RequestQueue requestQueue;
    public SessionManager session;
    public ResponseListener callback;
    public String lastRequest = "blank";

    public SenderLookupApi(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
        session = new SessionManager(context);
    }

    public static SenderLookupApi getInstance(Context context) {
        if (instance == null) {
            instance = new SenderLookupApi(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        Request<String> request = new MapPostRequest(url, params, this, this);
        // Only the parameter names go into lastRequest, which both error paths log.
        lastRequest = url + params.keySet();
        // The timeout is 300000 ms with one retry and a multiplier of 1, so there are at most two
        // attempts of up to 5 minutes each.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only a 404 answer gets the not-found message. A timeout or a lost connection has no
        // networkResponse and gets the general message.
        callback.onResult("ERROR", error.networkResponse != null && error.networkResponse.statusCode == 404
                ? AppConstants.notFoundMessage : AppConstants.internalErrorMessage);
        ErrorLogger.log(new Exception(lastRequest + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String statuscode = json.getString("statuscode");
            if (statuscode.equals("TXN")) {
                JSONObject r = json.getJSONObject("remitter");
                // All twelve fields are read with getString, so a remitter missing any of them
                // throws before anything is saved, and the callback gets ERROR.
                session.saveIpayCustomerDetails(r.getString("id"), r.getString("name"), r.getString("mobile"),
                        r.getString("address"), r.getString("pincode"), r.getString("city"), r.getString("state"),
                        r.getString("kycstatus"), r.getString("kycdocs"), r.getString("consumedlimit"),
                        r.getString("remaininglimit"), r.getString("is_verified"));
                SenderItem sender = new SenderItem();
                sender.code = r.getString("id");
                sender.name = r.getString("name");
                AmountLimits.senderList.clear();
                // After a TXN reply the sender list holds exactly this one sender.
                AmountLimits.senderList.add(sender);
                JSONObject limit = json.getJSONObject("limit");
                // The limits are kept as text, and nothing here checks that minamount is a number
                // or below maxamount.
                AmountLimits.current.minAmount = limit.getString("minamount");
                AmountLimits.current.minAmountMessage = limit.getString("minamountmessage");
                AmountLimits.current.maxAmount = limit.getString("maxamount");
                AmountLimits.current.maxAmountMessage = limit.getString("maxamountmessage");
                AmountLimits.current.text = limit.getString("message");
                // Cleared and filled in place: the screens hold this list.
                AmountLimits.beneficiaryList.clear();
                // A failure inside this loop keeps what was already done: if the third beneficiary
                // lacks ifsc, the first two stay in the list, the session, sender and limits stay
                // saved, and the callback gets ERROR.
                JSONArray benes = json.getJSONArray("beneficiary");
                for (int i = 0; i < benes.length(); i++) {
                    JSONObject b = benes.getJSONObject(i);
                    BeneficiaryItem item = new BeneficiaryItem();
                    item.id = b.getString("id");
                    item.name = b.getString("name");
                    item.mobile = b.getString("mobile");
                    item.account = b.getString("account");
                    item.bank = b.getString("bank");
                    item.ifsc = b.getString("ifsc");
                    item.status = b.getString("status");
                    AmountLimits.beneficiaryList.add(item);
                }
            }
            // status is the server's message text, and a reply without it throws after the TXN
            // data was stored.
            callback.onResult(statuscode, json.getString("status"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
