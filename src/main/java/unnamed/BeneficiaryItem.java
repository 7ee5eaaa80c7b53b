package unnamed;

/**
 * A beneficiary of the IPay sender, as the sender lookup lists it; status PENDING until its OTP
 * is validated, then ACTIVE.
 */
public class BeneficiaryItem {
    /**
     * All values are kept as the strings received; none is parsed or checked here.
     */
    public String id, name, mobile, account, bank, ifsc, status;

    public String getId() {
        return id;
    }

    /** The account number. */
    public String getCode() {
        return account;
    }
}
