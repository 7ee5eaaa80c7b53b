package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the search and label fields with the branch IFSC of the bank chosen in the suggestion
 * list.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogHost dialog;

    public SearchItemClickListener(DialogHost dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View vg, int position, long id) {
        if (AmountLimits.bankList != null) {
            if (AmountLimits.bankList.size() > 0) {
                for (int k = 0; k < AmountLimits.bankList.size(); k++) {
                    // Matches by bank name against the shown name at position; only the first bank
                    // with that name is used, and no match leaves both fields unchanged.
                    if (AmountLimits.bankList.get(k).getBankName().equals(
                            DialogHost.getItemNames(dialog).get(position))) {
                        DialogHost.getIfscField(dialog).setText(AmountLimits.bankList.get(k)
                                .getBranchIfsc());

                        DialogHost.getIfscLabel(dialog).setText(AmountLimits.bankList.get(k)
                                .getBranchIfsc());
                        break;
                    }
                }
            }
        }
    }
}
