/*
 * Value object for one downline user, built from a JSON row by from and shown in lists by its
 * toString.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A downline user as the portal lists it: id, name, mobile, role and main balance.
 */
public class UserItem extends BaseSettings {
    public String id;
    public String name;
    public String mobile;
    public String role;
    public String balance;

    public UserItem(String id, String name, String mobile, String role, String balance) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.role = role;
        this.balance = balance;
    }

    /**
     * optString gives "" for a missing key, so a row without, say, balance still yields a user
     * with an empty balance.
     */
    public static UserItem from(JSONObject row) {
        return new UserItem(row.optString("id"), row.optString("name"), row.optString("mobile"),
                row.optString("role"), row.optString("balance"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    @Override
    public String toString() {
        // With id "7" and name "Shop" this gives "7 - Shop".
        return id + " - " + name;
    }
}
