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
			SPReTransferActivity.a(activity, SPReTransferActivity.b(activity).getSelectedItem().toString());
			if (SPReTransferActivity.h(activity) != null && DataStore.beneficiaries != null && DataStore.beneficiaries.size() > 0) {
				// The loop does not stop at the first match, so with duplicate names the last
				// match wins.
				for (int i = 0; i < DataStore.beneficiaries.size(); i++) {
					if (DataStore.beneficiaries.get(i).getName().equals(SPReTransferActivity.a(activity))) {
						SPReTransferActivity.b(activity, DataStore.beneficiaries.get(i).getBeneficiaryCode());
						SPReTransferActivity.c(activity, DataStore.beneficiaries.get(i).getName());
						SPReTransferActivity.d(activity, DataStore.beneficiaries.get(i).getAccountNumber());
						SPReTransferActivity.e(activity, DataStore.beneficiaries.get(i).getIfsc());
					}
				}
			}
			// When the selection equals the value from m, the chosen details are cleared to empty
			// strings.
			if (SPReTransferActivity.a(activity).equals(SPReTransferActivity.m(activity))) {
				SPReTransferActivity.b(activity, "");
				SPReTransferActivity.c(activity, "");
				SPReTransferActivity.d(activity, "");
				SPReTransferActivity.e(activity, "");
			}
			// Labels are refreshed after every selection, so a cleared selection shows empty
			// values.
			SPReTransferActivity.n(activity).setText("Paying to \n" + SPReTransferActivity.j(activity));
			SPReTransferActivity.o(activity).setText("A/C Name : " + SPReTransferActivity.j(activity));
			SPReTransferActivity.c(activity).setText("A/C Number : " + SPReTransferActivity.k(activity));
			SPReTransferActivity.d(activity).setText("IFSC Code : " + SPReTransferActivity.l(activity));
		} catch (Exception ex) {
			ErrorLogger.log(SPReTransferActivity.TAG);
			ErrorLogger.log(ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parentView) {}
}
