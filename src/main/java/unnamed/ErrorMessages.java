package unnamed;

import android.content.Context;

import com.ixmefen.R;

/**
 * Titles for the recharge error codes ("ec") of the portal's recharge answer.
 */
public class ErrorMessages {

    public static String getMessage(Context context, String code) {
        String[] titles = context.getResources().getStringArray(R.array.recharge_ec_titles);
        try {
            // The code is an index into titles: "3" gives titles[3]. A null, non-numeric, negative
            // or out-of-range code gives recharge_ec_other.
            return titles[Integer.parseInt(code)];
        } catch (Exception e) {
            return context.getString(R.string.recharge_ec_other);
        }
    }
}
