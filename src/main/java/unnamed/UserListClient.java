package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads downline users (a role's list or a search) into DataStore.userList; code "USER".
 */
public class UserListClient extends PortalClient {

    public UserListClient(Context context) {
        super(context, "USER");
    }

    /**
     * This is not a singleton: each call makes a new client with the given context.
     */
    public static UserListClient getInstance(Context context) {
        return new UserListClient(context);
    }

    @Override
    public void fill(JSONArray rows) throws JSONException {
        // The list is replaced, not appended to. An empty rows array leaves the list empty.
        DataStore.userList.clear();
        for (int i = 0; i < rows.length(); i++) {
            DataStore.userList.add(UserItem.from(rows.getJSONObject(i)));
        }
    }
}
