package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the company's bank accounts into DataStore.bankList; code "BANK". Row texts: text1 bank,
 * text2 account name, text3 account number, text4 IFSC, text5 branch, text6 id.
 */
public class BankApiClient extends PortalClient {

    public BankApiClient(Context context) {
        super(context, "BANK");
    }

    public static BankApiClient getInstance(Context context) {
        return new BankApiClient(context);
    }

    @Override
    public void fill(JSONArray rows) throws JSONException {
        // Cleared first, so each load replaces the accounts; an empty array leaves none.
        DataStore.bankList.clear();
        for (int i = 0; i < rows.length(); i++) {
            // A row that is not an object throws, and the accounts read before it stay in the
            // list.
            JSONObject row = rows.getJSONObject(i);
            TextFieldHolder bank = new TextFieldHolder();
            // optString gives "" for a missing key, so no text is ever null.
            bank.setText1(row.optString("bankname"));
            bank.setText2(row.optString("accountname"));
            bank.setText3(row.optString("accountnumber"));
            bank.setText4(row.optString("ifsc"));
            bank.setText5(row.optString("branch"));
            bank.setText6(row.optString("id"));
            DataStore.bankList.add(bank);
        }
    }
}
