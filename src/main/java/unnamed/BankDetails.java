/*
 * Holds one bank's details as Gson-mapped fields, each tied to a snake_case JSON key through
 * @SerializedName. Every value, including the flag-like ones, is stored as a String, so callers
 * compare or parse text rather than read booleans or numbers. Getters exist only for the bank name
 * and branch IFSC, and the other fields are read directly because they are public.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankDetails extends BaseSettings {

    @Expose
    @SerializedName("ifsc_alias")
    public String ifscAlias;
    @Expose
    @SerializedName("bank_name")
    public String bankName;
    @Expose
    @SerializedName("bank_sort_name")
    public String bankSortName;
    @Expose
    @SerializedName("branch_ifsc")
    public String branchIfsc;
    /**
     * The JSON flag arrives as text, so a check such as "1" versus "true" depends on what the
     * server sends.
     */
    @Expose
    @SerializedName("is_down")
    public String isDown;
    /**
     * The plain JSON key "id" maps to bankId, so the JSON contract changes only if the annotation
     * changes, not the field name.
     */
    @Expose
    @SerializedName("id")
    public String bankId;
    @Expose
    @SerializedName("imps_enabled")
    public String impsEnabled;
    @Expose
    @SerializedName("aeps_enabled")
    public String aepsEnabled;
    @Expose
    @SerializedName("bank_iin")
    public String bankIin;

    public String getBankName() {
        return bankName;
    }

    public void setAepsEnabled(String aepsEnabled) {
        this.aepsEnabled = aepsEnabled;
    }

    public String getBranchIfsc() {
        return branchIfsc;
    }

    public void setBankIin(String bankIin) {
        this.bankIin = bankIin;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankSortName(String bankSortName) {
        this.bankSortName = bankSortName;
    }

    public void setBranchIfsc(String branchIfsc) {
        this.branchIfsc = branchIfsc;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setIfscAlias(String ifscAlias) {
        this.ifscAlias = ifscAlias;
    }

    public void setImpsEnabled(String impsEnabled) {
        this.impsEnabled = impsEnabled;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }
}
