package unnamed;

import android.content.Context;

/**
 * Values of the operators' dropdown options (DataStore.fieldOneItems / fieldTwoItems) by the name
 * the dropdown shows; "" when there is none.
 */
public class ServiceHelper {

    /**
     * The first option matching this exact, case-sensitive operator code and name wins.
     */
    public static String findFieldOneId(String operatorCode, String name) {
        for (FieldOneOption option : DataStore.fieldOneItems) {
            if (option.getProviderCode().equals(operatorCode) && option.getName().equals(name)) {
                return option.getValue();
            }
        }
        return "";
    }

    /** The field-two option with this name (its operator is the one whose dropdown shows it). */
    public static String findFieldId(Context context, String name) {
        for (ResponseData option : DataStore.fieldTwoItems) {
            // The shown name is compared with getSessionId; the first match's getMessage is
            // returned.
            if (option.getSessionId().equals(name)) {
                return option.getMessage();
            }
        }
        return "";
    }
}
