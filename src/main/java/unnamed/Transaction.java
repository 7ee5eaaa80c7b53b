/*
 * Plain holder for one recharge record, filled field by field through its setters and read back
 * through its getters; every value, amounts and timestamps included, is kept as a String exactly
 * as given, with no parsing or checks.
 */
package unnamed;

/**
 * One recharge of a user as the downline history and the transaction search list it.
 */
public class Transaction {
    /**
     * Each field starts as the empty string, so a getter returns "" rather than null for any field
     * that was never set, unless a setter was handed null.
     */
    public String username = "", uname = "", charged = "", number = "", amount = "", status = "", provider = "",
            type = "", opTxnId = "", timestamp = "", reqId = "", txnId = "";

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public void setUname(String uname) { this.uname = uname; }
    public String getCharged() { return charged; }
    public void setCharged(String charged) { this.charged = charged; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getOpTxnId() { return opTxnId; }
    public void setOpTxnId(String opTxnId) { this.opTxnId = opTxnId; }
    /**
     * Stored as received; no time zone or format is applied here.
     */
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getReqId() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }
    public String getTxnId() { return txnId; }
    public void setTxnId(String txnId) { this.txnId = txnId; }
}
