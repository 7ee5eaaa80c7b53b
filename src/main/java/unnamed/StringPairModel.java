/*
 * Plain mutable holder of a string key and a string value, extending BaseSettings.
 */
package unnamed;

public class StringPairModel extends BaseSettings {

    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
