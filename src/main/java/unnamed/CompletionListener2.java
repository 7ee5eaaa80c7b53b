package unnamed;

public class CompletionListener2 implements MessageDialog.DialogClickListener {
    public final DialogOwner.Listener listener;

    public CompletionListener2(DialogOwner.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(MessageDialog dialog) {
        // Only closes the dialog; nothing else happens on completion.
        dialog.closeDialog();
    }
}
