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
 * Shows the plans whose type matches the "type" argument and wires the add-to-cart button for that
 * type.
 */
public class DthPlanFragment2 extends BaseFragment {

    public static final String TAG = "aT";

    public View rootView;
    public String title = "Recharge";
    public SessionManager session;
    public Button addToCartButton;
    public TripleStringCallback cart;

    public DthPlanFragment2() {
        // Required empty public constructor
    }

    public static TripleStringCallback getCart(DthPlanFragment2 fragment){
        return fragment.cart;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
            addToCartButton.setOnClickListener(new PlanSelectListener(this, name));

            if(ChannelCache.channels!=null && ChannelCache.channels.size()>0) {

                List<Channel> operatorItems= new ArrayList<>();

                GridView gridView = (GridView) rootView.findViewById(R.id.gridview);
                for(int i=0;i<ChannelCache.channels.size();i++) {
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
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
        // cart and session are set only here, so they stay null until the activity has been
        // created.
        cart = AppConstants.defaultOperatorInfo;
        session = new SessionManager(getActivity());
    }
}
