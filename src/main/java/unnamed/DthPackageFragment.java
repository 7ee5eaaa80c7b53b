package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of DTH packages: the channels of the package named by the "type" argument, and the
 * add-to-cart button that sends its price back to the recharge form.
 */
public class DthPackageFragment extends BaseFragment {

    public static final String TAG = "DthPackageFragment";

    public View rootView;
    public String title = "Recharge";
    public SessionManager session;
    public Button addToCartButton;
    public TripleStringCallback amountCallback;

    public DthPackageFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the field as it is, with no fallback value.
     */
    public static TripleStringCallback getAmountCallback(DthPackageFragment fragment){
        return fragment.amountCallback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The keyboard is also hidden in onActivityCreated, so it stays down whichever of the two
        // runs last.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dthplan, container, false);

        try{

            // Result unused; a missing arguments bundle throws here and is caught below, which
            // skips the view setup.
            getArguments().getInt("position");
            final String name = getArguments().getString("type");

            addToCartButton = (Button) rootView.findViewById(R.id.addtocard);
            // The listener is set before the cache check. The button works even when no channel
            // matches, and its label then keeps the layout text.
            addToCartButton.setOnClickListener(new PlanSelectListener(this, name));

            // ChannelCache.channels is the shared list that DthPackageLoader replaces on every
            // response. This reads whatever it holds right now.
            if(ChannelCache.channels!=null && ChannelCache.channels.size()>0) {

                List<Channel> operatorItems= new ArrayList<>();

                GridView gridView = (GridView) rootView.findViewById(R.id.gridview);
                for(int i=0;i<ChannelCache.channels.size();i++) {
                    // Exact match of each channel's type against the "type" argument. If nothing
                    // matches, the grid gets an empty adapter.
                    if(ChannelCache.channels.get(i).getType().equals(name)) {
                        // Every match sets the same label: the package's name and price.
                        addToCartButton.setText(ChannelCache.channels.get(i).getPackageName() + "\n Add to Cart " + AppConstants.rupeePrefix + ChannelCache.channels.get(i).getPrice());
                        operatorItems.add(ChannelCache.channels.get(i));
                    }
                }
                gridView.setAdapter(new ChannelGridAdapter(getActivity(), operatorItems, ""));
            }else {
                // An empty or null shared item list only shows a toast; the grid stays without an
                // adapter.
                Toast.makeText(getActivity(), getResources().getString(R.string.something_try), Toast.LENGTH_LONG).show();

            }

        } catch (Exception ex) {
            // Any failure here still returns the inflated view, only partly set up.
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super, as in onCreateView, so the window never opens with the keyboard up.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
        // amountCallback and session are set only here, so they stay null until the activity has
        // been created.
        amountCallback = AppConstants.defaultOperatorInfo;
        session = new SessionManager(getActivity());
    }
}
