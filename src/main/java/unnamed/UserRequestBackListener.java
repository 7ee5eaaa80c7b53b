package unnamed;

import android.view.View;

import com.ixmefen.activity.UserPaymentRequestActivity;

/**
 * Toolbar back arrow of the downline payment requests: closes the screen.
 */
public class UserRequestBackListener implements View.OnClickListener {
    public final UserPaymentRequestActivity activity;

    public UserRequestBackListener(UserPaymentRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishing returns to the screen below on the back stack; nothing is saved first.
        activity.finish();
    }
}
