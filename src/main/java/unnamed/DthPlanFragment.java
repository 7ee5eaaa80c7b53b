/*
 * Shows DTH plans in tabs for one operator and a circle chosen from a spinner. onCreate must run
 * first, because it sets up the session, the callback and the progress dialog; onCreateView then
 * reads the operator code and name from the arguments and fills the spinner from the stored
 * regions JSON. CircleSelectListener drives the rest through the static accessors:
 * validateSelection checks that a real circle is chosen, sendRequest posts the token, username,
 * operator code and circle code, and the loader's reply reaches onResult. On success, onResult
 * collects the distinct package types in ChannelCache.channels and builds the pager and tabs from
 * them.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Spinner;

import com.ixmefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DTH packages inside PlanActivity: a chosen circle loads the operator's packages
 * (DthPackageLoader), shown one DthPackageFragment tab per package.
 */
public class DthPlanFragment extends BaseFragment implements ResponseListener {

    public View rootView;
    public Spinner circleSpinner;
    public ProgressDialog progressDialog;
    public SessionManager userData;
    public ResponseListener callback;
    /**
     * Holds the placeholder text until a circle is chosen; validateSelection compares it with
     * defaultCircle by equals.
     */
    public String selectedCircle = "Select Circle";
    public String selectedOperator = "Select Operator";
    public String defaultCircle = "Select Circle";
    public String defaultOperator = "Select Operator";
    public static final String TAG = "DthPlanFragment";
    public List<OperatorInfo> operatorItems;
    public List<CircleInfo> circles;
    /**
     * Index 0 is the placeholder, so spinner position n matches circles index n - 1.
     */
    public ArrayList<SpinnerEntry> circleItems;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<String> tabTitles;
    /**
     * Filled in onResult and then read by buildTabFragments; fragment i and tab title i come from
     * the same index.
     */
    public ArrayList<String> packageTitles;
    /**
     * Each instance's own, set in onCreateView from its arguments.
     */
    public String opCode = "OPCODE";
    public String opName = "OPNAME";

    /**
     * These static accessors let listener classes outside the fragment read and change its state
     * and call its methods.
     */
    public static String getSelectedCircle(DthPlanFragment fragment) {
        return fragment.selectedCircle;
    }

    /**
     * Returns the value it was given.
     */
    public static String setSelectedCircle(DthPlanFragment fragment, String circle) {
        fragment.selectedCircle = circle;
        return circle;
    }

    public static void requestPlans(DthPlanFragment fragment, String ccOpCode, String circleCode) {
        fragment.sendRequest(ccOpCode, circleCode);
    }

    public static String getDefaultCircle(DthPlanFragment fragment) {
        return fragment.defaultCircle;
    }

    /**
     * Returns what lookupOpCode returns: the plan field of the operator matching opCode, or "0".
     */
    public static String findOperatorCode(DthPlanFragment fragment, String op) {
        return fragment.lookupOpCode(op);
    }

    public static ArrayList<SpinnerEntry> getCircleItems(DthPlanFragment fragment) {
        return fragment.circleItems;
    }

    public static boolean checkSelection(DthPlanFragment fragment) {
        return fragment.validateSelection();
    }

    /**
     * No arguments are set here; if the caller adds none, getArguments() in onCreateView is null,
     * the exception is caught, and the spinner is never filled.
     */
    public static DthPlanFragment newInstance() {
        DthPlanFragment fragment = new DthPlanFragment();
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_plandth, container, false);
        try {

            // These replace the OPCODE and OPNAME defaults. If an argument is missing, the field
            // becomes null, and lookupOpCode then returns "0".
            opCode = getArguments().getString(AppConstants.keyOpCode);
            opName = getArguments().getString(AppConstants.keyOpName);

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpagerrecharge);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
            circleSpinner = (Spinner) rootView.findViewById(R.id.select_op);
            // The adapter is set before the listener is attached.
            loadCircles();
            circleSpinner.setOnItemSelectedListener(new CircleSelectListener(DthPlanFragment.this));
        }catch (Exception e){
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
    public void onResult(String result, String message) {

        try {

            // The progress dialog is dismissed first, so it closes whatever the result.
            dismissProgress();
            // A null result throws here, and the catch below logs it.
            if (result.equals("SUCCESS")) {

                tabTitles = new ArrayList<String>();
                packageTitles = new ArrayList<String>();

                // Collects the package of every loaded channel; an empty or null list yields no
                // tabs.
                if (ChannelCache.channels != null && ChannelCache.channels.size() > 0) {
                    for (int i = 0; i <ChannelCache.channels.size(); i++) {
                        String title = ChannelCache.channels.get(i).getType();
                        packageTitles.add(title);
                    }
                }

                // Passing through a HashSet removes duplicate packages but leaves tab order
                // unspecified.
                HashSet<String> hs = new HashSet<String>(packageTitles);
                // Refilling the list from the set keeps each package once; for example, channels
                // typed A, B, A give two tabs.
                packageTitles.clear();
                packageTitles.addAll(hs);

                // These are looked up again with the same ids that onCreateView used.
                viewPager = (ViewPager) rootView.findViewById(R.id.viewpagerrecharge);
                tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

                List<BaseFragment> fragments = buildTabFragments();
                // The tab titles are the deduplicated package titles, one package fragment per title.
                TabPagerAdapter pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), fragments, packageTitles);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {

                // FAILED uses dialog type 1; ERROR and any other result use type 3. Every case
                // shows the message under the oops title.
                MessageDialog dialog = null;
                if (result.equals("FAILED")) {
                    dialog = new MessageDialog(getActivity(), 1);
                    dialog.setTitleText(this.getString(R.string.oops));
                    dialog.setContentText(message);
                } else if (result.equals("ERROR")) {
                    dialog = new MessageDialog(getActivity(), 3);
                    dialog.setTitleText(this.getString(R.string.oops));
                    dialog.setContentText(message);
                } else {
                    dialog = new MessageDialog(getActivity(), 3);
                    dialog.setTitleText(this.getString(R.string.oops));
                    dialog.setContentText(message);
                }
                dialog.show();
            }
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the operator list from the stored JSON on every call and returns the plan field of
     * the operator whose code matches opCode.
     */
    public final String lookupOpCode(String op) {

        try {
            // The JSON is parsed again on each call, so an operator list changed in the session is
            // picked up; userData must already be set by onCreate.
            if (getActivity() != null &&
                    userData.getDthOperatorsJson() != null && userData.getDthOperatorsJson().length() > 0) {
                operatorItems = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(userData.getDthOperatorsJson());
                for (int i=0; i <jsonArray.length();i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    OperatorInfo item = new OperatorInfo();
                    // The id is the operator's index in the JSON array, as text.
                    item.setId(i+ "");
                    item.setOperator(jo.getString("operator"));
                    item.setCode(jo.getString("code"));
                    item.setCustInfo(jo.getString("custinfo"));
                    item.setPlan(jo.getString("plan"));
                    operatorItems.add(item);
                }

                if (operatorItems != null && operatorItems.size() > 0 &&opCode != null
                        && opCode.length() > 0) {
                    for (int i = 0; i <operatorItems.size(); i++) {
                        if (operatorItems.get(i).getCode().equals(opCode))
                            return operatorItems.get(i).getPlan();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.logException(e);
        }

        // This is reached when there is no activity or no JSON, when opCode is null or empty, when
        // no code matches, or when parsing throws.
        return "0";
    }

    public final void sendRequest(String ccOpCode, String circleCode) {

        try {

            // With no network, no request is sent and only the connection dialog is shown.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {

                // progressDialog comes from onCreate, so this method must not be called before it.
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();

                // The request carries the session token and username together with the chosen
                // operator and circle codes.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.keyApiTokenAdis, userData.getToken());
                params.put(AppConstants.keyUserName, userData.getUsername());
                params.put(AppConstants.keyOpCodeAdis, ccOpCode);
                params.put(AppConstants.keyCircleCode, circleCode);

                // The response arrives in onResult, since callback is this fragment.
                DthPackageLoader.getInstance(getActivity()).requestPlans(callback, AppConstants.adisDthPlansUrl, params);

            } else {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(
                        getActivity().getResources()
                                .getString(R.string.oops));
                dialog.setContentText(
                        getActivity().getResources()
                                .getString(R.string.network_conn));
                dialog.show();
            }

        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        userData = new SessionManager(getActivity());
        // The callback is kept in a field so that sendRequest hands this fragment to the loader.
        callback = this;
        progressDialog = new ProgressDialog(getActivity());
        // A non-cancelable dialog stays up until dismissProgress runs in onResult.
        progressDialog.setCancelable(false);
    }

    public final List<BaseFragment> buildTabFragments() {

        List<BaseFragment> fragments = new ArrayList<>();

        try {

            // Expects packageTitles to be already deduplicated by onResult; an empty list gives no
            // fragments.
            for (int i = 0; i < packageTitles.size(); i++) {

                Bundle fragmentBundle = new Bundle();
                // Each tab fragment gets its index and its package title as type.
                fragmentBundle.putInt("position", i);
                fragmentBundle.putString("type", packageTitles.get(i));
                // Each tab is created by class name, with its bundle as arguments.
                BaseFragment packageFragment = (BaseFragment) BaseFragment.instantiate(getActivity(),
                        DthPackageFragment.class.getName(),
                        fragmentBundle);
                fragments.add(packageFragment);
            }

        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();

        }
        return fragments;
    }


    public final void dismissProgress() {
        // Checking isShowing first keeps dismiss from running on a dialog that is already closed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void loadCircles() {

        try {

            // Without stored regions JSON, nothing is built and the spinner gets no adapter.
            if (getActivity() != null &&
                    userData.getRegionsJson() != null && userData.getRegionsJson().length() > 0) {
                circles = new ArrayList<>();
                circleItems = new ArrayList<>();
                circleItems.add(0, new SpinnerEntry(defaultCircle, R.drawable.ic_finger_right_direction));
                JSONArray jsonArray = new JSONArray(userData.getRegionsJson());
                // spinner position 0 holds the placeholder entry, circles start at 1
                int counter = 1;
                for (int i2 = 0; i2 <jsonArray.length(); i2++) {
                    JSONObject jo = jsonArray.getJSONObject(i2);
                    CircleInfo circle = new CircleInfo();
                    circle.setId(counter + "");
                    circle.setTitle(jo.getString("title"));
                    circle.setCode(jo.getString("code"));
                    circles.add(circle);
                    // Because counter always equals the current size, this inserts at the end.
                    circleItems.add(counter, new SpinnerEntry(jo.getString("title"), R.drawable.ic_india_republic));
                    counter++;
                }

                if (circleItems.size() == 0) {
                    circleItems.add(0, new SpinnerEntry(defaultOperator, R.drawable.ic_finger_right_direction));

                }

                // Publishes the lists to ItemHolder; operatorItems is null here unless
                // lookupOpCode has already run.
                ItemHolder.operators = operatorItems;
                ItemHolder.circles = circles;

                CircleSpinnerAdapter adapter = new CircleSpinnerAdapter(getActivity(),
                        R.id.custome_txt,
                        circleItems,
                        14,
                        this.getResources().getColor(R.color.white),
                        48);
                circleSpinner.setAdapter(adapter);

            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.logException(e);
        }

    }


    public final void showProgress() {
        // Checking isShowing first keeps show from stacking when requests repeat.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final boolean validateSelection() {
        try {


            // While the placeholder is still selected, a select-circle dialog is shown and the
            // request is blocked.
            if (selectedCircle.equals(defaultCircle)) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(
                        getActivity().getResources()
                                .getString(R.string.oops));
                dialog.setContentText(
                        getActivity().getResources()
                                .getString(R.string.select_circle));
                dialog.show();
                return false;

            } else {
                return true;
            }
        }catch (Exception e){
            // An exception counts as an invalid selection, so the method returns false.
            e.printStackTrace();
        }
        return false;
    }

}
