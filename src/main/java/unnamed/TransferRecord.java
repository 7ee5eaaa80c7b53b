package unnamed;

/**
 * Transfer row whose fields are all strings; the defaults are "IMPS", "0", "0", and empty strings.
 */
public class TransferRecord extends BaseSettings {

    public String transferType = "IMPS";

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

    /**
     * Stores the value as given; no parsing or check is done.
     */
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
}
