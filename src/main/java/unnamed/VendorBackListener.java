/*
 * Click listener that finishes the panel activity it was given, returning to whatever screen is
 * beneath it.
 */
package unnamed;

import android.view.View;

import com.ixmefen.activity.VendorPanelActivity;

/**
 * Toolbar back arrow of the panel: closes it.
 */
public class VendorBackListener implements View.OnClickListener {
    public final VendorPanelActivity activity;

    public VendorBackListener(VendorPanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
