package unnamed;

import android.widget.RadioGroup;

import com.ixmefen.R;
import com.ixmefen.rbldmr.activity.RBLCreateSenderActivity;

/**
 * Keeps the sender form's gender ("MALE" or "FEMALE") in step with its radio buttons.
 */
public class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final RBLCreateSenderActivity activity;

    public GenderCheckedListener(RBLCreateSenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the female button sets MALE, including -1, which RadioGroup passes
        // when the selection is cleared.
        activity.gender = checkedId == R.id.radio_female ? "FEMALE" : "MALE";
    }
}
