package unnamed;

/**
 * One choice of an operator's first extra field (field1content): the operator's code, the
 * choice's name and its value.
 */
public class FieldOneOption {
    /**
     * Plain holder with no checks or defaults, so unset fields stay null. The public fields and
     * the setters change the same values.
     */
    public String providerCode;
    public String name;
    public String value;

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
