package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;

/**
 * The bank picker of the add-beneficiary form: a tapped bank writes its IFSC into the form's IFSC
 * field and the picker's own label.
 */
public class SelectionFragment extends SearchListFragment {

    /**
     * Looked up in the hosting activity's layout, so the fragment must be attached.
     */
    public static TextView getIfscField(SelectionFragment owner) {
        return owner.getActivity().findViewById(R.id.bene_ifsc);
    }

    /**
     * Found in this fragment's own view, so it is valid only after onCreateView.
     */
    public static TextView getSelectedLabel(SelectionFragment owner) {
        return owner.getView().findViewById(R.id.bank_selected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super.onCreateView, which prepares listView.
        listView.setOnItemClickListener(new ListItemClickListener(this));
        return view;
    }
}
