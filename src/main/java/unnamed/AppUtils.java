package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks shared by the screens: whether a network is up, and whether a typed date is a real one.
 */
public class AppUtils {
    public static final String TAG = "AppUtils";

    /**
     * One shared instance; the class holds no state.
     */
    public static AppUtils instance = new AppUtils();

    public boolean isNetworkAvailable(Context context) {
        try {
            // Any failure, such as a missing service, counts as no network.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
    }

    /** True when the text is a date in AppConstants.dateFormatDisplay (dd-MM-yyyy). */
    public boolean isValidDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(AppConstants.dateFormatDisplay);
        // Strict parsing makes an out-of-range day or month, like day 32, fail instead of rolling
        // over.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
