/*
 * Lets the user pick a circle, requests the plans for that circle of the operator given in the
 * arguments, and shows them as tabs. Circle names and codes come from the session's states JSON.
 * They go into two parallel lists whose index 0 is a prompt with an empty code. A chosen circle
 * sends a plan request. Its reply arrives in onResult, which groups ItemHolder.items by type and
 * puts one PlanFragment per type in a ViewPager.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mobile plans inside PlanActivity: a chosen circle loads the operator's plans (PlanLoader), shown
 * one PlanFragment tab per plan type.
 */
public class MobilePlanFragment extends BaseFragment implements ResponseListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = "MobilePlanFragment";
    public View rootView;
    public SessionManager session;
    /**
     * circleItems and circleCodes share indices, so a spinner position gives that circle's code.
     */
    public ArrayList<SpinnerEntry> circleItems = new ArrayList<>();
    public List<String> circleCodes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plandth, container, false);
        session = new SessionManager(getActivity());
        try {
            circleItems.add(new SpinnerEntry(getString(R.string.select_circle), R.drawable.ic_finger_right_direction));
            // An empty code for the prompt row keeps both lists aligned.
            circleCodes.add("");
            JSONArray states = new JSONArray(session.getStatesJson());
            for (int i = 0; i < states.length(); i++) {
                circleItems.add(new SpinnerEntry(states.getJSONObject(i).getString("title"), R.drawable.ic_india_republic));
                circleCodes.add(states.getJSONObject(i).getString("code"));
            }
            Spinner spinner = (Spinner) rootView.findViewById(R.id.select_op);
            spinner.setAdapter(new CircleSpinnerAdapter(getActivity(), R.id.custome_txt, circleItems, 14,
                    getResources().getColor(R.color.white), 48));
            spinner.setOnItemSelectedListener(this);
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
        return rootView;
    }

    /** The plans service's code of the operator's simple plans ("" when it has none). */
    public String simpleCode() throws Exception {
        // Finds the operator whose code matches the keyOpCode argument in the session's
        // mobile-operator JSON and returns its simple field. When nothing matches it returns "".
        JSONArray operators = new JSONArray(session.getMobileOperatorsJson());
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            if (operator.getString("code").equals(getArguments().getString(AppConstants.keyOpCode))) {
                return operator.getString("simple");
            }
        }
        return "";
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the prompt, so nothing is requested.
        if (position == 0) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConstants.keyApiTokenAdis, session.getToken());
            params.put(AppConstants.keyUserName, session.getUsername());
            // simpleCode throws on bad operator JSON, and then no request is sent.
            params.put(AppConstants.keyOpCodeAdis, simpleCode());
            params.put(AppConstants.keyCircleCode, circleCodes.get(position));
            PlanLoader.getInstance(getActivity()).fetchPlans(this, AppConstants.adisMobilePlansUrl, params);
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResult(String result, String message) {
        // The reply can arrive after the fragment is detached; without an activity, neither
        // getString nor the dialog can be used.
        if (getActivity() == null) {
            return;
        }
        // Any result other than SUCCESS shows the message in an error dialog (type 1) and leaves
        // the tabs as they were.
        if (!result.equals("SUCCESS")) {
            MessageDialog dialog = new MessageDialog(getActivity(), 1);
            dialog.setTitleText(getString(R.string.oops));
            dialog.setContentText(message);
            dialog.show();
            return;
        }
        // LinkedHashSet keeps each type once, in first-seen order. Items typed A, B, A give tab A
        // at position 0 and tab B at position 1.
        LinkedHashSet<String> types = new LinkedHashSet<>();
        for (ListItem item : ItemHolder.items) {
            types.add(item.getType());
        }
        List<BaseFragment> fragments = new ArrayList<>();
        for (String type : types) {
            Bundle args = new Bundle();
            args.putInt("position", fragments.size());
            args.putString("type", type);
            BaseFragment tab = new PlanFragment();
            tab.setArguments(args);
            fragments.add(tab);
        }
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.viewpagerrecharge);
        // The titles are the same types in the same order as the fragments. The child fragment
        // manager is used because the pager sits inside this fragment.
        pager.setAdapter(new TabPagerAdapter(getActivity(), getChildFragmentManager(), fragments, new ArrayList<>(types)));
        ((TabLayout) rootView.findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
