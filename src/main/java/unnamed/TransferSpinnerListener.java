/*
 * Handles a beneficiary choice on the retransfer screen. It reads the chosen name from the
 * activity's spinner and looks it up in DataStore.beneficiaries. The match's code, name, account
 * number and IFSC are stored on the activity through its static accessors, and four labels are
 * then refreshed from those values. Choosing the placeholder entry clears the stored values
 * instead.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixmefen.spdmr.sptransfer.SPReTransferActivity;

/**
 * A spinner listener that looks up the selected beneficiary, copies its
 * details into the activity and shows them.
 */
public class TransferSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final SPReTransferActivity activity;

	public TransferSpinnerListener(final SPReTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {
		try {
			SPReTransferActivity.setSelectedName(activity, SPReTransferActivity.getSpinner(activity).getSelectedItem().toString());
			// Lookup runs only when there is a session and a non-empty beneficiary list. The loop
			// has no break, so if two beneficiaries share a name, the later one's details win.
			if (SPReTransferActivity.getSession(activity) != null && DataStore.beneficiaries != null && DataStore.beneficiaries.size() > 0) {
				for (int i = 0; i < DataStore.beneficiaries.size(); i++) {
					if (DataStore.beneficiaries.get(i).getName().equals(SPReTransferActivity.getSelectedName(activity))) {
						SPReTransferActivity.setBeneCode(activity, DataStore.beneficiaries.get(i).getBeneficiaryCode());
						SPReTransferActivity.setBeneName(activity, DataStore.beneficiaries.get(i).getName());
						SPReTransferActivity.setAccountNumber(activity, DataStore.beneficiaries.get(i).getAccountNumber());
						SPReTransferActivity.setIfsc(activity, DataStore.beneficiaries.get(i).getIfsc());
					}
				}
			}
			// When the selection equals the placeholder, the chosen details are cleared to empty
			// strings.
			if (SPReTransferActivity.getSelectedName(activity).equals(SPReTransferActivity.getPlaceholder(activity))) {
				SPReTransferActivity.setBeneCode(activity, "");
				SPReTransferActivity.setBeneName(activity, "");
				SPReTransferActivity.setAccountNumber(activity, "");
				SPReTransferActivity.setIfsc(activity, "");
			}
			// Labels read the stored fields, so a name that matches no beneficiary and is not the
			// placeholder shows the details from the previous selection.
			SPReTransferActivity.getPayingText(activity).setText("Paying to \n" + SPReTransferActivity.getBeneName(activity));
			SPReTransferActivity.getNameText(activity).setText("A/C Name : " + SPReTransferActivity.getBeneName(activity));
			SPReTransferActivity.getAccountText(activity).setText("A/C Number : " + SPReTransferActivity.getAccountNumber(activity));
			SPReTransferActivity.getIfscText(activity).setText("IFSC Code : " + SPReTransferActivity.getIfsc(activity));
		} catch (Exception ex) {
			ErrorLogger.log(SPReTransferActivity.TAG);
			ErrorLogger.log(ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parentView) {}
}
