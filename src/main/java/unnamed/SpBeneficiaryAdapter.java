/*
 * Shows SpBeneficiary rows for a RefreshOwner screen and also serves as the ResponseListener for
 * the delete call. Each row's holder sends the transfer button to the owner and the delete button
 * to a confirmation dialog. deleteBeneficiary posts the beneficiary code with the customer number
 * from the owner's session, and onResult shows the outcome and asks the owner to reload that
 * customer's list. items is the list passed in, held by reference.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SP customer's beneficiary list: a row per beneficiary with its transfer and delete buttons.
 * Delete asks first (SpDeleteConfirmListener), then sends deleteBeneficiary and reloads the list.
 */
public class SpBeneficiaryAdapter extends RecyclerView.Adapter<SpBeneficiaryAdapter.BeneficiaryHolder> implements ResponseListener {
    public static final String TAG = "SpBeneficiaryAdapter";

    public final RefreshOwner owner;
    public final List<SpBeneficiary> items;

    public SpBeneficiaryAdapter(RefreshOwner owner, List<SpBeneficiary> items) {
        this.owner = owner;
        this.items = items;
    }

    public static SessionManager getSession(SpBeneficiaryAdapter host) {
        return RefreshOwner.getSession(host.owner);
    }

    public static List<SpBeneficiary> getItems(SpBeneficiaryAdapter host) {
        return host.items;
    }

    /** Deletes beneficiary code of the current customer; userId is the logged-in user. */
    public static void deleteBeneficiary(SpBeneficiaryAdapter host, String userId, String code, String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", getSession(host).getUserApiToken());
        // The customer number comes from the session, not from the row, so the session must
        // already hold the customer whose list is shown.
        params.put("number", getSession(host).getCustomerNo());
        params.put("benecode", code);
        // The adapter itself is the callback, so the reply comes back in onResult.
        TextRequestManager.getInstance(host.owner).request(host, AppConstants.dmrDeleteBeneficiaryUrl, params);
    }

    @Override
    public void onResult(String code, String message) {
        try {
            String status = message;
            // Only SUCCESS carries the server's JSON in message. For example, SUCCESS with
            // statuscode "0" and status "Deleted" shows a type 2 dialog titled Deleted, while
            // statuscode "1", or an ERROR code with its plain message, shows a type 1 dialog.
            if (code.equals("SUCCESS")) {
                org.json.JSONObject reply = new org.json.JSONObject(message);
                code = reply.getString("statuscode");
                status = reply.getString("status");
            }
            MessageDialog dialog = new MessageDialog(owner, code.equals("0") ? 2 : 1);
            dialog.setTitleText(status);
            dialog.show();
            // The list is reloaded after every reply that gets this far, failures included.
            owner.refresh(getSession(this).getCustomerNo());
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            // A SUCCESS reply whose JSON lacks statuscode or status ends here, with no dialog and
            // no reload.
            ErrorLogger.logException(e);
        }
    }

    @Override
    public BeneficiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeneficiaryHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sp_bene, parent, false));
    }

    @Override
    public void onBindViewHolder(BeneficiaryHolder holder, int position) {
        SpBeneficiary bene = items.get(position);
        // The row has two lines: the name, then the account number and IFSC separated by two
        // spaces.
        holder.details.setText(bene.getName() + "\n" + bene.getAccountNumber() + "  " + bene.getIfsc());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One row: details, transfer (opens SPTransferActivity) and delete (asks first). */
    public static class BeneficiaryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final SpBeneficiaryAdapter host;
        public final TextView details;

        public BeneficiaryHolder(SpBeneficiaryAdapter host, View row) {
            super(row);
            this.host = host;
            details = row.findViewById(R.id.bene_details);
            row.findViewById(R.id.bene_transfer).setOnClickListener(this);
            row.findViewById(R.id.bene_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the button is pressed, so it follows rows that moved since
            // they were bound.
            SpBeneficiary bene = host.items.get(getAdapterPosition());
            // Only the transfer and delete buttons are given this listener, so any click that is
            // not transfer means delete.
            if (v.getId() == R.id.bene_transfer) {
                host.owner.openTransfer(bene);
                return;
            }
            MessageDialog dialog = new MessageDialog(host.owner, 3);
            dialog.setTitleText(host.owner.getString(R.string.sp_delete_title));
            dialog.setContentText(bene.getName() + " " + bene.getAccountNumber());
            dialog.setConfirmText(host.owner.getString(R.string.delete));
            dialog.setCancelText(host.owner.getString(R.string.cancel));
            dialog.showCancelButton(true);
            // Both dialog listeners get this holder, and through it the host adapter and the row.
            dialog.setConfirmClickListener(new SpDeleteConfirmListener(this));
            dialog.setCancelClickListener(new SpDeleteCancelListener(this));
            dialog.show();
        }
    }
}
