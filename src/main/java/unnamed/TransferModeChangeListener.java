package unnamed;

import android.widget.RadioGroup;

import com.ixmefen.R;
import com.ixmefen.ipaydmr.activity.IPayTransferActivity;

/**
 * Keeps the transfer screen's mode (IMPS or NEFT) in step with the checked radio button.
 */
public class TransferModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final IPayTransferActivity activity;

    public TransferModeChangeListener(IPayTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the NEFT button selects IMPS, including -1 when the group is
        // cleared.
        activity.transferMode = checkedId == R.id.neft ? "NEFT" : "IMPS";
    }
}
