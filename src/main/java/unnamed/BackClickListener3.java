package unnamed;

import android.view.View;

import com.ixmefen.activity.AboutUsActivity;

/**
 * Sends the view click to the activity's back handling.
 */
public class BackClickListener3
implements View.OnClickListener
{
    public final AboutUsActivity activity;

    public BackClickListener3(AboutUsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
