/*
 * Parses the list reply that PortalClient hands to fill into TextFieldHolder rows of
 * DataStore.requestItems, one row per JSON object. The new rows replace any earlier ones.
 * PortalClient then reports "REQ" for a non-empty list.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the downline's pending payment requests into DataStore.requestItems; code "REQ", "ELSE"
 * when there are none. Row texts as RequestAdapter reads them.
 */
public class PendingRequestsClient extends PortalClient {

    public PendingRequestsClient(Context context) {
        super(context, "REQ");
    }

    /**
     * A new client is built on every call, so each request keeps its own listener.
     */
    public static PendingRequestsClient getInstance(Context context) {
        return new PendingRequestsClient(context);
    }

    @Override
    public void fill(JSONArray rows) throws JSONException {
        // Cleared first so that a refresh does not append to the previous rows; an empty reply
        // leaves the list empty.
        DataStore.requestItems.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            TextFieldHolder item = new TextFieldHolder();
            // optString gives "" for a missing key, so an absent field shows blank instead of
            // failing the parse; text9 is never set.
            item.setText1(row.optString("prid"));
            item.setText2(row.optString("username"));
            item.setText3(row.optString("name"));
            item.setText4(row.optString("paymentmode"));
            item.setText5(row.optString("paymentmodeid"));
            item.setText6(row.optString("timestamp"));
            item.setText7(row.optString("type"));
            item.setText8(row.optString("amt"));
            item.setText10(row.optString("bank"));
            item.setText11(row.optString("accountnumber"));
            DataStore.requestItems.add(item);
        }
    }
}
