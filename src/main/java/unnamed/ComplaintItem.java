package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplaintItem extends BaseSettings {

    /**
     * Parses local timestamps with no zone. This field and date are not JSON-mapped.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss");
    public Date date = null;
    @JsonField
    public String reqId=null;
    @JsonField
    public String remark=null;
    @JsonField
    public String balance=null;
    @JsonField
    public String ec=null;
    @JsonField
    public String mobileNumber=null;
    @JsonField
    public String active=null;
    @JsonField
    public String statusCode=null;
    @JsonField
    public String reply=null;


    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec=ec;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance=balance;
    }


    /**
     * "0" counts as pending only while active is "true"; "1" is accepted and "2" is solved.
     * Anything else, including an inactive "0", returns "Complain". statusCode must be non-null;
     * active is read only when the code is "0".
     */
    public String getStatusText() {
        if (statusCode.equals("0")&&active.equals("true")) return "Pending...";
        else if (statusCode.equals("1")) return "Accepted";
        else if (statusCode.equals("2")) return "Complain Solved";
        return "Complain";
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }



    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setActive(String active) {
        this.active=active;
    }

    public String getRemark() {
        return remark;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getReqId() {
        return reqId;
    }

    public void setRemark(String remark) {
        this.remark=remark;
    }

    public String getReply() {
        return reply;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setReply(String reply) {
        this.reply=reply;
    }

}
