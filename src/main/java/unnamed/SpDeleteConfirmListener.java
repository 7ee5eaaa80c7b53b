/*
 * Confirm action of a delete dialog: dismisses it and asks the adapter to delete, for the
 * logged-in user, the beneficiary whose code and name sit at the row's position.
 */
package unnamed;

public class SpDeleteConfirmListener implements MessageDialog.DialogListener {
    public final SpBeneficiaryAdapter.BeneficiaryHolder holder;

    public SpDeleteConfirmListener(SpBeneficiaryAdapter.BeneficiaryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        SpBeneficiaryAdapter host = holder.host;
        // The position is read at click time; the holder must still be bound, or
        // getAdapterPosition yields NO_POSITION and get throws.
        SpBeneficiaryAdapter.deleteBeneficiary(host, SpBeneficiaryAdapter.getSession(host)
                .getLoginUserName(),
                SpBeneficiaryAdapter.getItems(holder.host)
                        .get(
                            holder.getAdapterPosition())
                        .getBeneficiaryCode(),
                SpBeneficiaryAdapter.getItems(holder.host)
                        .get(
                            holder.getAdapterPosition())
                        .getName());
    }
}
