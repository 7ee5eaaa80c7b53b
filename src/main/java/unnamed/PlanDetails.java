/*
 * Holds six string values, each with a getter and setter that store and return it unchanged, with
 * no checks or conversions. Every field starts as null until set, and because the fields are
 * public, callers can also read or write them directly without the accessors.
 */
package unnamed;

public class PlanDetails extends BaseSettings {

    public String operator;
    public String amount;
    public String message;
    public String remark;
    public String code;
    public String date;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
