/*
 * A dialog button listener whose onClick does nothing. It only stores the
 * IPayAddBeneficiaryFragment it was built with.
 */
package unnamed;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public final IPayAddBeneficiaryFragment dialog;

    public EmptyClickListener(IPayAddBeneficiaryFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
