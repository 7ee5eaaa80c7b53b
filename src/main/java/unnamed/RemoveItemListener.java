package unnamed;

/**
 * A dialog click listener that closes the dialog and hands the id of the
 * clicked row's item back to its list.
 */
public class RemoveItemListener implements MessageDialog.DialogListener {

	public final ImportantCircularDialog.ItemHolder owner;

	public RemoveItemListener(final ImportantCircularDialog.ItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final MessageDialog dlg) {
		dlg.dismissWithAnimation();
		// Looks up the item at this holder's position in the outer dialog's list and passes its id
		// back to the dialog.
		ImportantCircularDialog.a(owner.outer, ((CircularItem) ImportantCircularDialog.a(owner.outer).get(owner.g())).getId());
	}
}
