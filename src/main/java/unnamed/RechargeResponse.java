/*
 * A plain holder for one recharge reply, with a getter and setter per field and no checks. Every
 * field stays null until it is set.
 */
package unnamed;

/**
 * Reply of a recharge or bill payment: request id, status (SUCCESS, PENDING, FAILED), remark,
 * the balance after it, the number, field1 and the error code.
 */
public class RechargeResponse {
    public String reqId;
    public String status;
    public String remark;
    /**
     * The balance is kept as the server's text, so callers that do arithmetic must parse it and
     * handle null or non-numeric values.
     */
    public String balance;
    public String mobileNumber;
    public String field1;
    public String ec;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }
}
