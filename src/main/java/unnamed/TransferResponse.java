package unnamed;

/**
 * Reply to an RBL beneficiary registration: the references that its OTP validation needs.
 */
public class TransferResponse {
    /**
     * Fields start empty, so an unset reference reads as "" rather than null. Only the beneficiary
     * code has a getter.
     */
    public String transactionRefNo = "";
    public String ackNo = "";
    public String beneficiaryCode = "";

    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }
}
