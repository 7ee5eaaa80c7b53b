/*
 * Holds a key and value that cannot change after construction. The two nested subclasses add no
 * behaviour, so they differ only by type, which callers can test with instanceof.
 */
package unnamed;

public abstract class StringPair {

    public final String key;

    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public static class PrimaryPair extends StringPair {

        public PrimaryPair(String key, String value) {
            super(key, value);
        }
    }

    public static class SecondaryPair extends StringPair {

        public SecondaryPair(String key, String value) {
            super(key, value);
        }
    }
}
