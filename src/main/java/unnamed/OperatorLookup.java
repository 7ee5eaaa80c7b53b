package unnamed;

import android.content.Context;

/**
 * Operator lookups over the operator list that the dashboard loaded (DataStore.providers).
 */
public class OperatorLookup {
    public final Context context;

    public OperatorLookup(Context context) {
        this.context = context;
    }

    /** The code of the operator with this name in this service type, or "" when there is none. */
    public static String findOperatorCode(Context context, String operatorName, String category) {
        // The first match wins. Name and type must match exactly, including case. An empty list
        // gives "".
        for (OpItem item : DataStore.providers) {
            if (item.getProviderName().equals(operatorName) && item.getProviderType().equals(category)) {
                return item.getProviderCode();
            }
        }
        return "";
    }

    /** The code of the first operator with this name, or "" when there is none. */
    public static String findOperatorCodeByName(Context context, String operatorName) {
        // The service type is ignored, so an operator name used in several services resolves to
        // the first one in list order.
        for (OpItem item : DataStore.providers) {
            if (item.getProviderName().equals(operatorName)) {
                return item.getProviderCode();
            }
        }
        return "";
    }
}
