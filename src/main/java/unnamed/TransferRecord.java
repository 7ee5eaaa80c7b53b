/*
 * Mutable holder for one transfer row, with type, amount, commission, ids, bank details, status
 * and timestamp all kept as strings. Every field declared here starts with a value rather than
 * null, so a screen can read it before any setter runs.
 */
package unnamed;

public class TransferRecord extends BaseSettings {

    /**
     * "IMPS" until setTransferType replaces it.
     */
    public String transferType = "IMPS";

    /**
     * Amount and commission are text defaulting to "0", so arithmetic on them needs parsing first.
     */
    public String amount = "0";

    public String commission = "0";

    public String transactionId = "";

    public String remark = "";

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String comm) {
        this.commission = comm;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Eight fields in one declaration, each starting as an empty string; utr has a setter but no
     * getter in this class.
     */
    public String accountNumber = "", ifsc = "", bank = "", utr = "", status = "", timestamp = "", ackNo = "", beneficiaryCode = "";

    /**
     * Returns the same field as getTransactionId.
     */
    public String getTranId() {
        return transactionId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Setter names differ from their getters: setBankAccountNumber pairs with getAccountNumber,
     * setBankIfsc with getIfsc and setBankName with getBank.
     */
    public void setBankAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setBankIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBank() {
        return bank;
    }

    public void setBankName(String bank) {
        this.bank = bank;
    }

    public void setUtr(String utr) {
        this.utr = utr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAckNo() {
        return ackNo;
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
