/*
 * Dialog button listener that holds an add-beneficiary fragment, but its click handler is empty,
 * so pressing the button runs no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

public class BankSearchCancelListener implements DialogInterface.OnClickListener {
    public final IPayAddBeneficiaryFragment owner;

    public BankSearchCancelListener(IPayAddBeneficiaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
