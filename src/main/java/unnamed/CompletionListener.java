package unnamed;

public class CompletionListener implements MessageDialog.DialogListener {
    public final TaskHost.PresenterListener listener;

    public CompletionListener(TaskHost.PresenterListener listener) {
        this.listener = listener;
    }

    /**
     * Only dismisses the dialog; the stored listener is never called.
     */
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
