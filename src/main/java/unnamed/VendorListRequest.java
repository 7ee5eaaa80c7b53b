package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads downline users (a role's list or a search) into DataStore.userList; code "USER".
 */
public class VendorListRequest extends PortalClient {

    public VendorListRequest(Context context) {
        super(context, "USER");
    }

    public static VendorListRequest getInstance(Context context) {
        return new VendorListRequest(context);
    }

    @Override
    public void fill(JSONArray rows) throws JSONException {
        DataStore.userList.clear();
        for (int i = 0; i < rows.length(); i++) {
            DataStore.userList.add(UserItem.from(rows.getJSONObject(i)));
        }
    }
}
