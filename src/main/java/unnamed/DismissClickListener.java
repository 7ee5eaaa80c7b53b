package unnamed;

/**
 * A message dialog button click listener that dismisses the dialog.
 */
public class DismissClickListener implements MessageDialog.DialogListener {

	/**
	 * Kept for reference only; onClick uses just the dialog it is given.
	 */
	public final BaseFragment fragment;

	public DismissClickListener(final BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final MessageDialog dlg) {
		dlg.dismiss();
	}
}
