/*
 * Fetches the bank list from the server through Volley and turns it into BankDetails objects. One
 * shared instance posts the request with MapPostRequest and receives both the reply and any
 * failure itself. It reports to a ResponseListener with the tag "LOAD" or "ERROR". The callback
 * and lastRequest fields are shared by every fetch, so fetchBanks must run before a reply arrives,
 * and a newer fetch takes over the outcome of an older one. A complete parse replaces
 * AmountLimits.bankList.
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

public class BankListManager implements Response.Listener<String>,
        Response.ErrorListener {
    public static final String TAG = "BankListManager";
    public Context context;
    public RequestQueue requestQueue;
    public static BankListManager instance;
    /**
     * Rebuilt on every reply; it holds only the entries from the latest parse.
     */
    public List<BankDetails> banks;
    public static SessionManager session;
    public ResponseListener callback;
    /**
     * The URL and parameters of the latest fetch, put in front of every error report so a failure
     * can be matched to its request.
     */
    public String lastRequest = "blank";

    public BankListManager(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call creates the instance and the shared session; contexts passed on later
     * calls are ignored.
     */
    public static BankListManager getInstance(Context context) {
        if (instance == null) {
            instance = new BankListManager(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A reply with a body is mapped by HTTP status to one of the AppConstants messages; a
            // failure with no response or no body, such as a timeout, gets the generic internal
            // error message.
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

    public void fetchBanks(
            ResponseListener callback,
            String bankListUrl, Map<String, String> params) {
        this.callback = callback;
        Request<String> request = new MapPostRequest(bankListUrl,
                params, this, this);
        if (AppConstants.debugLogging) {
            Log.e(TAG, bankListUrl.toString() + params.toString());
        }
        lastRequest = bankListUrl.toString() + params.toString();
        // Volley's DefaultRetryPolicy: initial timeout 5 × 60 × 1000 = 300000 ms, one retry,
        // backoff multiplier 1.0, which adds another 300000 ms so the retry may wait 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            // The list is replaced before parsing, so a failed parse leaves it empty or partly
            // filled while AmountLimits.bankList keeps the previous list.
            banks = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("")
                    && !response.equals("[]") ) {
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // Only "TXN" fills the list; any other status code still publishes the empty list
                // and reports "LOAD" with the server's status text, so listeners must check the
                // list.
                if (statuscode.equals("TXN")) {
                    // The data value is read as text and parsed again, which accepts both a nested
                    // array and a string holding the array's JSON.
                    JSONArray ja = new JSONArray(
                            jsonObject.getString("data"));
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = ja.getJSONObject(i);
                        BankDetails bank = new BankDetails();
                        // Every item needs all nine keys; one missing key throws, sends the whole
                        // reply to the catch block and leaves the published list untouched.
                        bank.setBankId(obj.getString("id"));
                        bank.setBankName(obj.getString("bank_name"));
                        bank.setImpsEnabled(obj.getString("imps_enabled"));
                        bank.setAepsEnabled(obj.getString("aeps_enabled"));
                        bank.setBankSortName(obj.getString("bank_sort_name"));
                        bank.setBranchIfsc(obj.getString("branch_ifsc"));
                        bank.setIfscAlias(obj.getString("ifsc_alias"));
                        bank.setBankIin(obj.getString("bank_iin"));
                        bank.setIsDown(obj.getString("is_down"));
                        banks.add(bank);
                    }
                }
                AmountLimits.bankList = banks;
                callback.onResult("LOAD", status);
            } else {
                callback.onResult("ERROR", "Something wrong happening!!");
            }
        } catch (Exception e) {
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
