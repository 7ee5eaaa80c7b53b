/*
 * Keeps one instance built on the application context, so each sendRequest replaces the listener
 * and only the latest caller hears the reply. A reply's SessionID is saved to the session before
 * its code is checked, even when the list is refused. On ResponseCode "0", each Beneficiaries row
 * becomes an RblBeneficiary, with Mobile and Status optional. The shared list is replaced in place
 * before "BDL0" is reported.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the RBL sender's beneficiary list into TransferStore.beneficiaries, stores the returned
 * SessionID and reports "BDL0" (list read), "BDL1" (refused, server message) or "ERROR".
 */
public class RblBeneficiaryListRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "RblBeneficiaryListRequest";
    public static RblBeneficiaryListRequest instance;
    public final Context context;
    public final SessionManager session;
    public ResponseListener listener;

    public RblBeneficiaryListRequest(Context context) {
        this.context = context;
        this.session = new SessionManager(context);
    }

    /**
     * The application context is used so that the long-lived instance does not hold on to an
     * activity.
     */
    public static RblBeneficiaryListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RblBeneficiaryListRequest(context.getApplicationContext());
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        MapPostRequest request = new MapPostRequest(url, params, this, this);
        // A 300000 ms timeout with one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        QueueProvider.getInstance(context).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            String sessionId = reply.optString("SessionID");
            // Saved only when present and not the literal text "null", which optString returns for
            // a JSON null.
            if (sessionId.length() != 0 && !sessionId.equals("null")) {
                session.setRblSession(sessionId);
            }
            // Any code other than "0" reports BDL1 with the server's message and leaves the stored
            // list as it was.
            if (!reply.getString("ResponseCode").equals("0")) {
                listener.onResult("BDL1", reply.getString("ResponseMessage"));
                return;
            }
            JSONArray rows = reply.getJSONArray("Beneficiaries");
            List<RblBeneficiary> list = new ArrayList<RblBeneficiary>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                RblBeneficiary b = new RblBeneficiary();
                // getString throws on a missing required field, sending the whole reply to the
                // catch before the stored list is touched, so a partial list is never stored.
                b.code = row.getString("BeneficiaryCode");
                b.name = row.getString("BeneficiaryName");
                b.account = row.getString("BankAccountNumber");
                b.ifsc = row.getString("BankIfscode");
                b.bank = row.getString("BankName");
                b.mobile = row.optString("Mobile");
                // A row without Status counts as ACTIVE, so the adapter shows its send button.
                b.status = row.optString("Status", "ACTIVE");
                list.add(b);
            }
            // The list object is kept, so adapters that share it see the new rows.
            TransferStore.beneficiaries.clear();
            TransferStore.beneficiaries.addAll(list);
            listener.onResult("BDL0", reply.getString("ResponseMessage"));
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            listener.onResult("ERROR", "Something wrong happening!!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is printed only when debug logging is on; unlike PortalClient, nothing goes to
        // ErrorLogger.
        if (AppConstants.debugLogging) {
            Log.e(TAG, "onErrorResponse  :: " + error);
        }
        // Every network failure gets the same generic message; the HTTP status is not examined.
        listener.onResult("ERROR", AppConstants.internalErrorMessage);
    }
}
