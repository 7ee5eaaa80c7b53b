/*
 * Handles the end of the login screen's config fetch: on success the fetched config is activated,
 * on failure an exception carrying AppConstants.versionKey is logged. Either way the login flag is
 * then read from the config's offers key, and the login, forgot and register buttons are enabled
 * or disabled to match.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixmefen.R;
import com.ixmefen.activity.LoginActivity;

public class LoginCallback
implements OnCompleteListener<Void>
{
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> result)
    {
        if(result.isSuccessful())
            LoginActivity.getConfig(activity).activate();
        else
            ErrorLogger.logException(new Exception(AppConstants.versionKey));
        // Runs on failure too, so it then reads whatever the config already held.
        LoginActivity.getSession(activity).setLoginEnabled(LoginActivity.getConfig(activity).getString(AppConstants.adisOffersKey));
        if(LoginActivity.getSession(activity).isLoginEnabled())
        {
            LoginActivity.getLoginButton(activity).setText(activity.getResources().getString(R.string.btn_login));
            LoginActivity.getLoginButton(activity).setClickable(true);
            activity.findViewById(R.id.btn_forgot).setClickable(true);
            activity.findViewById(R.id.btn_reg).setClickable(true);
            // Called only when login is enabled, after the buttons become clickable.
            LoginActivity.onLoginEnabled(activity);
            return;
        } else
        {
            LoginActivity.getLoginButton(activity).setText(activity.getResources().getString(R.string.something_try));
            LoginActivity.getLoginButton(activity).setClickable(false);
            activity.findViewById(R.id.btn_forgot).setClickable(false);
            activity.findViewById(R.id.btn_reg).setClickable(false);
            return;
        }
    }
}
