/*
 * When the dialog's button is pressed, closes the dialog, records the clicked row's first text
 * field as the adapter's pending id, and submits a transfer for that row using its fields 2, 8, 5
 * and 7 with the fixed action "Accept".
 */
package unnamed;

public class AcceptDialogListener implements MessageDialog.DialogListener {
    public final RequestAdapter.RequestViewHolder holder;

        public AcceptDialogListener(RequestAdapter.RequestViewHolder reqHolder) {
            this.holder = reqHolder;
        }

        @Override
        public void onClick(MessageDialog dialog) {
            dialog.dismissWithAnimation();
            // Each field is read from the adapter's list at the holder's position as it is at
            // click time, so the list and position must still match when the dialog is answered.
            RequestAdapter.setPendingId(holder.adapter, RequestAdapter.getItems(holder.adapter).get(holder.getPosition()).getText1());
            RequestAdapter.submitTransferFor(holder.adapter, RequestAdapter.getItems(holder.adapter).get(holder.getPosition()).getText2(),
                    RequestAdapter.getItems(holder.adapter).get(holder.getPosition()).getText8(),
                    "Accept",
                    RequestAdapter.getItems(holder.adapter).get(holder.getPosition()).getText5(),
                    RequestAdapter.getItems(holder.adapter).get(holder.getPosition()).getText7());
        }
    }
