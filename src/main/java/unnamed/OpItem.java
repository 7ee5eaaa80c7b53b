/*
 * Bean for one operator entry of the operators list. Every attribute, including flags such as
 * enabled and showField1, is held as a string with no parsing or validation. OperatorLookup
 * matches entries by providerName and providerType and returns providerCode. toString returns the
 * name, so a widget that renders items through toString, such as a spinner's ArrayAdapter, shows
 * the operator name.
 */
package unnamed;

/**
 * An operator (provider) of the operators list: code, name, service type, whether it is enabled,
 * and the labels and types of the extra fields its recharge form shows.
 */
public class OpItem {
    /**
     * The value OperatorLookup returns when an entry's name, and for findOperatorCode also its
     * type, match.
     */
    public String providerCode;
    /**
     * Compared with equals in OperatorLookup, so a match is exact and case-sensitive;
     * findOperatorCode and findOperatorCodeByName call equals on it, so it must be non-null there.
     */
    public String providerName;
    public String iconUrl;
    public String smsCode;
    /**
     * A string flag; this class does not interpret its value.
     */
    public String enabled;
    /**
     * Second key of OperatorLookup.findOperatorCode, which calls equals on it, so it must be set
     * before a lookup by type reaches this entry.
     */
    public String providerType;
    public String mnLabel;
    /**
     * The show flags and field types are strings as well; whatever form reads them decides what
     * each value means.
     */
    public String showField1;
    public String field1Label;
    public String field1Type;
    public String showField2;
    public String field2Label;
    public String field2Type;

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public String getMnLabel() {
        return mnLabel;
    }

    public void setMnLabel(String mnLabel) {
        this.mnLabel = mnLabel;
    }

    public String getShowField1() {
        return showField1;
    }

    public void setShowField1(String showField1) {
        this.showField1 = showField1;
    }

    public String getField1Label() {
        return field1Label;
    }

    public void setField1Label(String field1Label) {
        this.field1Label = field1Label;
    }

    public String getField1Type() {
        return field1Type;
    }

    public void setField1Type(String field1Type) {
        this.field1Type = field1Type;
    }

    public String getShowField2() {
        return showField2;
    }

    public void setShowField2(String showField2) {
        this.showField2 = showField2;
    }

    public String getField2Label() {
        return field2Label;
    }

    public void setField2Label(String field2Label) {
        this.field2Label = field2Label;
    }

    public String getField2Type() {
        return field2Type;
    }

    public void setField2Type(String field2Type) {
        this.field2Type = field2Type;
    }

    /**
     * The name is what a spinner adapter rendering through toString displays for this entry.
     */
    @Override
    public String toString() {
        return providerName;
    }
}
