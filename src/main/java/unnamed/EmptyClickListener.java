package unnamed;

import android.content.DialogInterface;

/**
 * Does nothing when clicked. It lets a dialog button close the dialog without any other effect.
 * The stored host is not used.
 */
public class EmptyClickListener implements DialogInterface.OnClickListener {
    public final DialogHost dialog;

    public EmptyClickListener(DialogHost dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
