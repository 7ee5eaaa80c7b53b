package unnamed;

/**
 * Bank record read from JSON; every field stays a String, so flags such as isDown and impsEnabled
 * come as raw text and callers compare them as strings.
 */
public class BankDetails extends BaseSettings {

    @Exposed
    @JsonField("ifsc_alias")
    public String ifscAlias;
    @Exposed
    @JsonField("bank_name")
    public String bankName;
    @Exposed
    @JsonField("bank_sort_name")
    public String bankSortName;
    @Exposed
    @JsonField("branch_ifsc")
    public String branchIfsc;
    @Exposed
    @JsonField("is_down")
    public String isDown;
    /**
     * The JSON key is "id", which is stored here as bankId.
     */
    @Exposed
    @JsonField("id")
    public String bankId;
    @Exposed
    @JsonField("imps_enabled")
    public String impsEnabled;
    @Exposed
    @JsonField("aeps_enabled")
    public String aepsEnabled;
    @Exposed
    @JsonField("bank_iin")
    public String bankIin;

    /**
     * Most fields have only setters; the others are read through the public fields.
     */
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
