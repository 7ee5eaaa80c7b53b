/*
 * Click listener that handles a tap on the about screen's back control by calling onBackPressed on
 * the activity it holds.
 */
package unnamed;

import android.view.View;

import com.ixmefen.activity.AboutUsActivity;

public class AboutUsBackClickListener
implements View.OnClickListener
{
    public final AboutUsActivity activity;

    public AboutUsBackClickListener(AboutUsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
