package unnamed;

/**
 * One beneficiary of the RBL sender, as the beneficiary list reply gives it.
 */
public class RblBeneficiary {
    /**
     * Only beneficiaries whose status is "ACTIVE" get a visible send button.
     */
    public String code, name, account, ifsc, bank, mobile, status;
}
