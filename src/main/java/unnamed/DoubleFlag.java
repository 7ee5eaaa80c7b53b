/*
 * Defines a flag whose raw values are converted to Double, accepting Double, Float or numeric
 * String input and logging anything else before returning null.
 */
package unnamed;

import android.util.Log;

public final class DoubleFlag extends FlagBase {
    public DoubleFlag(FlagConfig config, String name, Double defaultValue) {
        super(config, name, defaultValue, null);
    }

    @Override
    public final Object parseValue(Object object) {
        return asDouble(object);
    }

    public final Double asDouble(Object v) {
        if (v instanceof Double) {
            return (Double) v;
        }
        if (v instanceof Float) {
            return ((Float) v).doubleValue();
        }
        // A string such as "2.5" parses to 2.5, while an unparsable one drops through to the error
        // log below.
        if (v instanceof String) {
            try {
                return Double.parseDouble((String) v);
            } catch (NumberFormatException ignored) {
            }
        }
        String name = super.getName();
        String str = String.valueOf(v);
        // The builder capacity 27 is the length of the fixed text "Invalid double value for " (25)
        // plus ": " (2).
        Log.e("PhenotypeFlag", new StringBuilder((27 + String.valueOf(name).length()) + String.valueOf(str).length()).append("Invalid double value for ").append(name).append(": ").append(str).toString());
        return null;
    }
}
