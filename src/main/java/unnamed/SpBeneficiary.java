/*
 * Copies one beneficiary row of a JSON reply into five fields, and optString turns a missing key
 * into "" so a partial row does not throw. The getters only return those fields.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A beneficiary of the SP (dmrSPaisa) customer, as getBeneficiaries lists it.
 */
public class SpBeneficiary extends BaseSettings {

    public String beneficiaryCode, name, accountNumber, ifsc, bank;

    public SpBeneficiary(JSONObject row) {
        beneficiaryCode = row.optString("benecode");
        name = row.optString("name");
        accountNumber = row.optString("accountnumber");
        ifsc = row.optString("ifsc");
        bank = row.optString("bank");
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBank() {
        return bank;
    }
}
