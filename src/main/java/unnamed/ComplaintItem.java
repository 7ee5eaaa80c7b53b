/*
 * Data holder for one complaint record, whose annotated fields Gson fills from the JSON keys named
 * in each SerializedName, with plain getters and setters and one derived status label.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class ComplaintItem extends BaseSettings {

    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss");
    public Date date = null;
    @SerializedName("reqId")
    public String reqId=null;
    @SerializedName("remark")
    public String remark=null;
    @SerializedName("balance")
    public String balance=null;
    @SerializedName("ec")
    public String ec=null;
    @SerializedName("mobileNumber")
    public String mobileNumber=null;
    @SerializedName("active")
    public String active=null;
    @SerializedName("statusCode")
    public String statusCode=null;
    @SerializedName("reply")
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
     * Maps the status code to a label: "0" with active "true" gives "Pending...", "1" gives
     * "Accepted", "2" gives "Complain Solved", and everything else, including "0" with active
     * "false", falls to "Complain". statusCode must be non-null, and active must be non-null
     * whenever statusCode is "0", since equals is called on them.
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
