package unnamed;

public class ProductCompletionListener implements MessageDialog.DialogListener {
    public final TaskHost.PresenterListener holder;

    public ProductCompletionListener(TaskHost.PresenterListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        // The dialog is dismissed first. Then the user id is sent with the id and name of the item
        // at the holder's current adapter position.
        dialog.dismissWithAnimation();
        TaskHost host = holder.host;
        TaskHost.sendRequest(host, TaskHost.getSession(host)
                .getLoginUserName(),
                TaskHost.getItems(holder.host)
                        .get(
                            holder.getAdapterPosition())
                        .getBeneficiaryCode(),
                TaskHost.getItems(holder.host)
                        .get(
                            holder.getAdapterPosition())
                        .getName());
    }
}
