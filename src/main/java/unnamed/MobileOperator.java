package unnamed;

/**
 * One entry of the session's mobile operator list: the portal operator code and the plan-service
 * codes of its simple plans and R-offers.
 */
public class MobileOperator {
    /**
     * Every field starts as "", so a getter returns null only if a setter was given null.
     */
    public String id = "";
    public String operator = "";
    public String code = "";
    public String simple = "";
    public String roffer = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setRoffer(String roffer) {
        this.roffer = roffer;
    }

    public String getCode() {
        return code;
    }

    public String getOperator() {
        return operator;
    }

    /** The plan-service code of the operator's simple plans ("" when it has none). */
    public String getSimpleCode() {
        return simple;
    }

    /** The plan-service code of the operator's R-offers ("" when it has none). */
    public String getRofferCode() {
        return roffer;
    }
}
