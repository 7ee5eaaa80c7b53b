/*
 * Dialog click listener that only dismisses the dialog it is handed, holding the activity it was
 * built for.
 */
package unnamed;

import com.ixmefen.spdmr.sptransfer.SPReTransferActivity;

public class DismissListener implements MessageDialog.DialogListener
{
    public final SPReTransferActivity activity;

    public DismissListener(SPReTransferActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog)
    {
        dialog.dismiss();
    }
}
