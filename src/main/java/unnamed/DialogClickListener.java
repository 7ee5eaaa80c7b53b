package unnamed;

/**
 * Dialog button listener that only closes the dialog; the callback is stored but never used.
 */
public class DialogClickListener implements MessageDialog.DialogListener
{

    public final DialogHost.Callback callback;

    public DialogClickListener(DialogHost.Callback owner)
    {
        callback = owner;
    }

    @Override
    public void onClick(MessageDialog dialog)
    {
        dialog.dismissWithAnimation();
    }
}
