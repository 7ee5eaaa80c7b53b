package unnamed;

import android.content.Context;
import android.text.Html;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's alert dialog: SweetAlertDialog with type 0 normal, 1 error, 2 success, 3 warning. Its
 * content may carry HTML line breaks.
 */
public class MessageDialog extends SweetAlertDialog {

    /** A button of the dialog was pressed. */
    public interface DialogListener extends SweetAlertDialog.OnSweetClickListener {
        void onClick(MessageDialog dialog);

        @Override
        default void onClick(SweetAlertDialog dialog) {
            // Bridges the library's callback. The cast fails if this listener is attached to a
            // dialog that is not a MessageDialog.
            onClick((MessageDialog) dialog);
        }
    }

    public MessageDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        // HTML is parsed and reduced to plain text, so tags never show literally. Null passes
        // through unchanged.
        return super.setContentText(text == null ? null : Html.fromHtml(text).toString());
    }
}
