/*
 * Shows a plan-type screen whose one spinner entry is chosen from the launching intent's extras.
 * onCreate reads the title, operator, number and plan mode from the extras, then fills typeSpinner
 * through one of the three populate methods: a mobile title gives the simple or roffer entry
 * depending on the mode, and a DTH title gives the DTH entry. Each populate method replaces
 * planItems with a new one-item list and a fresh adapter, so calling another one later swaps the
 * entry instead of adding to it. The back and item-selection listeners are built with the activity
 * itself.
 */
package com.ixmefen.plan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.Spinner;

import com.ixmefen.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CircleSpinnerAdapter;
import unnamed.ErrorLogger;
import unnamed.PlanBackClickListener;
import unnamed.PlanItemSelectedListener;
import unnamed.SessionManager;
import unnamed.SpinnerEntry;

public class PlanActivity extends BaseActivity {

    public static final String TAG = PlanActivity.class.getSimpleName();
    public Spinner typeSpinner;
    public SessionManager session;
    public ProgressDialog progressDialog;
    public Context context;
    public ArrayList<SpinnerEntry> planItems;

    public String opCode = "", opName = "", inputNumber = "", planMode = "";
    /**
     * Only a default: when the intent carries extras, it is overwritten by the stored value, and a
     * missing key makes it null, so neither branch in onCreate matches.
     */
    public String title = "Mobile Plans";//Default
    public Toolbar toolbar;


    /**
     * Builds a single-entry list at index 0, so the spinner shows exactly one item. Any failure,
     * such as typeSpinner not yet bound, is logged and the spinner keeps its previous adapter.
     */
    public final void populateRofferSpinner() {
        try {
            planItems = new ArrayList<>();
            planItems.add(0, new SpinnerEntry(getResources().getString(R.string.plan_roffer), R.drawable.ic_finger_right_direction));
            CircleSpinnerAdapter adapter = new CircleSpinnerAdapter(context, R.id.custome_txt, planItems, 0, 0, 0);
            typeSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }

    public final void populateSimpleSpinner() {
        try {
            planItems = new ArrayList<>();
            planItems.add(0, new SpinnerEntry(getResources().getString(R.string.plan_simple), R.drawable.ic_finger_right_direction));
            CircleSpinnerAdapter adapter = new CircleSpinnerAdapter(context, R.id.custome_txt, planItems, 0, 0, 0);
            typeSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }

    public final void populateDthSpinner() {
        try {
            planItems = new ArrayList<>();
            planItems.add(0, new SpinnerEntry(getResources().getString(R.string.plan_dth), R.drawable.ic_finger_right_direction));
            CircleSpinnerAdapter adapter = new CircleSpinnerAdapter(context, R.id.custome_txt, planItems, 0, 0, 0);
            typeSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the screen first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        context = this;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // The progress dialog can't be dismissed by the user.
        progressDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new PlanBackClickListener(PlanActivity.this));
        try {
            Bundle bundle = getIntent().getExtras();
            // Without extras the fields keep their defaults: title stays the mobile default and
            // planMode stays empty, so the simple entry is shown.
            if (bundle != null) {
                title = (String) bundle.get(AppConstants.keyTypeMplan);
                opCode = (String) bundle.get(AppConstants.keyOpCode);
                opName = (String) bundle.get(AppConstants.keyOpName);
                inputNumber = (String) bundle.get(AppConstants.keyInputNumber);
                planMode = (String) bundle.get(AppConstants.simpleRofferType);
            }

            // Must be bound before the populate methods run, because they set the adapter on this
            // spinner.
            typeSpinner = (Spinner) findViewById(R.id.Spinner_type);

            if (AppConstants.mobileType.equals(title)) {
                // anything other than the roffer type, a missing mode included, falls back to the
                // simple plans
                if (AppConstants.simpleType.equals(planMode) || !AppConstants.rofferType.equals(planMode)) {
                    populateSimpleSpinner();
                } else {
                    populateRofferSpinner();
                }
            } else if (AppConstants.dthType.equals(title)) {
                populateDthSpinner();
            }

            typeSpinner.setOnItemSelectedListener(new PlanItemSelectedListener(PlanActivity.this));

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

}
