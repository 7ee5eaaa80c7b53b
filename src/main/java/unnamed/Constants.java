/*
 * DEFAULT_VALUE is null, so compare it with null-safe checks.
 */
package unnamed;

public class Constants {
    public static final String DEFAULT_VALUE = null;
}
