package unnamed;

/**
 * "Yes" on the reject confirmation of a payment request: sends status "2" for the holder's row.
 */
public class RejectDialogListener implements MessageDialog.DialogListener {
	public final RequestAdapter.RequestViewHolder holder;

	public RejectDialogListener(RequestAdapter.RequestViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(MessageDialog dialog) {
		// The dialog is dismissed first. Then status "2" is sent for the item at the holder's
		// current adapter position.
		dialog.dismissWithAnimation();
		RequestAdapter adapter=holder.adapter;
		// The row must still be bound here. During a layout change getAdapterPosition returns
		// NO_POSITION (-1), and get would then throw.
		RequestAdapter.sendStatusUpdate(adapter, RequestAdapter.getItems(adapter).get(
				holder.getAdapterPosition()).getText1(),
				"2");
	}
}
