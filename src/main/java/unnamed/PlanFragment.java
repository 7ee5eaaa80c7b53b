/*
 * A fragment that shows one tab of mobile plans. It takes the "type" argument, copies the matching
 * items from the shared ItemHolder.items into a new list, and shows that list in a RecyclerView
 * through a PlanAdapter. When the shared list is null or empty it shows a toast and the list stays
 * empty. Any exception while the list is built is caught and logged, and the inflated view is
 * returned anyway.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of mobile plans: the plans whose type is the "type" argument.
 */
public class PlanFragment extends BaseFragment {
    public View rootView;
    public SessionManager session;

    public static final String TAG = "PlanFragment";
    public String category = "Recharge";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // The soft keyboard is hidden here and again in onActivityCreated.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = layoutInflater.inflate(R.layout.fragment_plan, container, false);

        try {
            // A fragment created without arguments throws here, and the catch below logs the error
            // and returns a view with no plans.
            int position = getArguments().getInt("position");
            String type = getArguments().getString("type");


            RecyclerView recyclerView = null;
            if (ItemHolder.items != null && ItemHolder.items.size() > 0) {

                List<ListItem> plans = new ArrayList<>();
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

                // keep only the plans of the requested type
                for (int i = 0; i < ItemHolder.items.size(); i++) {

                    // The match is exact and case-sensitive, and an item whose type is null
                    // throws, which stops the whole list from being built.
                    if (ItemHolder.items.get(i).getType().equals(type))
                        plans.add(ItemHolder.items.get(i));

                }
                PlanAdapter adapter = new PlanAdapter(getActivity(), plans, type);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.something_try), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
        // The session exists only from this point on, so onCreateView, which runs before this,
        // cannot use it.
        session = new SessionManager(getActivity());

    }


}
