/*
 * Fills the IFSC field and label from the bank picked in the fragment's search list, by matching
 * the picked name against AmountLimits.bankList.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final IPayAddBeneficiaryFragment dialog;

    public SearchItemClickListener(IPayAddBeneficiaryFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View vg, int position, long id) {
        if (AmountLimits.bankList != null) {
            if (AmountLimits.bankList.size() > 0) {
                for (int k = 0; k < AmountLimits.bankList.size(); k++) {
                    // Names must match exactly, and the first matching bank wins. With no match,
                    // or a null or empty list, both views stay unchanged.
                    if (AmountLimits.bankList.get(k).getBankName().equals(
                            IPayAddBeneficiaryFragment.getItemNames(dialog).get(position))) {
                        IPayAddBeneficiaryFragment.getIfscField(dialog).setText(AmountLimits.bankList.get(k)
                                .getBranchIfsc());

                        IPayAddBeneficiaryFragment.getIfscLabel(dialog).setText(AmountLimits.bankList.get(k)
                                .getBranchIfsc());
                        break;
                    }
                }
            }
        }
    }
}
