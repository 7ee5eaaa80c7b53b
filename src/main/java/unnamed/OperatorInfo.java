package unnamed;

/**
 * One entry of the session's DTH operator list: the portal operator code and the plan-service
 * codes for its customer info and packages.
 */
public class OperatorInfo {
    /**
     * All fields start as "", so a getter returns null only if a setter was given null.
     */
    public String id = "", operator = "", code = "", custInfo = "", plan = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustInfo(String custInfo) {
        this.custInfo = custInfo;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getCode() {
        return code;
    }

    public String getCustInfo() {
        return custInfo;
    }

    public String getPlan() {
        return plan;
    }
}
