/*
 * Dialog listener that, on click, dismisses the dialog with its animation and does nothing else.
 */
package unnamed;

public class CompletionListener2 implements MessageDialog.DialogListener {
    public final DialogOwner.Listener listener;

    public CompletionListener2(DialogOwner.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
