/*
 * Forwards every click on the view it is attached to to the held MoneyIPayActivity's
 * onBackPressed, so that view behaves like the back action.
 */
package unnamed;

import android.view.View;

import com.ixmefen.ipaydmr.activity.MoneyIPayActivity;

public class MoneyIPayBackClickListener implements View.OnClickListener {

    public final MoneyIPayActivity activity;

    public MoneyIPayBackClickListener(MoneyIPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
