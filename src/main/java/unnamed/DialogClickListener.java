/*
 * Closes the message dialog it is attached to with the dialog's dismiss animation whenever onClick
 * fires.
 */
package unnamed;

public class DialogClickListener implements MessageDialog.DialogListener
{

    public final IPayAddBeneficiaryFragment.Callback callback;

    public DialogClickListener(IPayAddBeneficiaryFragment.Callback owner)
    {
        callback = owner;
    }

    @Override
    public void onClick(MessageDialog dialog)
    {
        dialog.dismissWithAnimation();
    }
}
