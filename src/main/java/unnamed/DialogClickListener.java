package unnamed;

/**
 * Dialog button listener that only closes the dialog; the callback is stored but never used.
 */
public class DialogClickListener implements yba.a
{

    public final IPayAddBeneficiaryFragment.Callback callback;

    public DialogClickListener(IPayAddBeneficiaryFragment.Callback owner)
    {
        callback = owner;
    }

    @Override
    public void a(yba dialog)
    {
        dialog.a();
    }
}
