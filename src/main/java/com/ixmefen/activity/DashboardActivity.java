/*
 * Builds the tab strip from the session's switches, storing each tab's string resource id as its
 * tag, and sends selections through show. show either swaps a fragment into the container or
 * starts another activity. On create, two requests go out: the settings post, whose reply is
 * stored with session.saveSettings, and the operator-list loader. The RBL tab runs a chain through
 * onResult: a KA0 login reply opens a phone-number dialog, the dialog's OK posts a sender lookup,
 * and the SR0 or SR1 reply chooses the screen to open.
 */
package com.ixmefen.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmefen.R;
import com.ixmefen.ipaydmr.activity.MoneyIPayActivity;
import com.ixmefen.rbldmr.activity.RBLCreateSenderActivity;
import com.ixmefen.rbldmr.activity.RBLTabsActivity;
import com.ixmefen.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.RblSenderRequest;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.SDealerMenuFragment;
import unnamed.DataCardRechargeFragment;
import unnamed.RblBeneficiaryAdapter;
import unnamed.DthRechargeFragment;
import unnamed.ElectricityPaymentFragment;
import unnamed.ErrorLogger;
import unnamed.HomeFragment;
import unnamed.MapPostRequest;
import unnamed.MenuFragment;
import unnamed.MessageDialog;
import unnamed.MoreFragment;
import unnamed.PostpaidRechargeFragment;
import unnamed.PrepaidFragment;
import unnamed.ProviderListLoader;
import unnamed.QueueProvider;
import unnamed.RblSessionRequest;
import unnamed.GasRechargeFragment;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.DealerMenuFragment;

/**
 * The dashboard: a tab for home, one for each recharge the session's switches allow, one for each
 * money-transfer service and one for the role's menu. On start it loads the portal settings into
 * the session and the operator list into DataStore for the screens that read them.
 */
public class DashboardActivity extends BaseActivity implements ResponseListener, TabLayout.OnTabSelectedListener {
    public static final String TAG = "DashboardActivity";

    public SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        session = new SessionManager(this);
        TabLayout tabs = (TabLayout) findViewById(R.id.dashboard_tabs);
        // Home passes the literal "true", so it is always added; being the first tab added, it is
        // also the selected one.
        addTab(tabs, R.string.tab_home, "true");
        // Each recharge tab appears only when its session switch equals exactly "true"; a null
        // switch hides the tab.
        addTab(tabs, R.string.tab_prepaid, session.getPrepaid());
        addTab(tabs, R.string.tab_postpaid, session.getPostpaid());
        addTab(tabs, R.string.tab_dth, session.getDth());
        addTab(tabs, R.string.tab_datacard, session.getDataCard());
        addTab(tabs, R.string.tab_electricity, session.getElectricity());
        addTab(tabs, R.string.tab_gas, session.getGas());
        if ("true".equals(session.getIpay())) {
            addTab(tabs, R.string.tab_ipay, "true");
        }
        // The RBL, SP and menu tabs are added whatever the session holds.
        addTab(tabs, R.string.tab_rbl, "true");
        addTab(tabs, R.string.tab_sp, "true");
        addTab(tabs, R.string.tab_menu, "true");
        // The listener is registered after the tabs are added, so selecting the first tab during
        // addTab doesn't call show; the home fragment is shown explicitly below instead.
        tabs.addOnTabSelectedListener(this);
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was shown.
        if (savedInstanceState == null) {
            show(R.string.tab_home);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        // The settings request gets its own copy, so it and the operator loader don't share one
        // map.
        loadSettings(new HashMap<String, String>(params));
        ProviderListLoader.getInstance(this).load(this, AppConstants.operatorsUrl, params);
    }

    public void addTab(TabLayout tabs, int title, String enabled) {
        if ("true".equals(enabled)) {
            // The tag is the int string resource id, which onTabSelected reads back as an Integer.
            tabs.addTab(tabs.newTab().setText(title).setTag(title), tabs.getTabCount() == 0);
        }
    }

    /** Shows a tab's fragment, or opens the money-transfer screen it stands for. */
    public void show(int tab) {
        // Tabs that start an activity leave this null, so the container keeps its current
        // fragment.
        Fragment fragment = null;
        if (tab == R.string.tab_home) {
            fragment = new HomeFragment();
        } else if (tab == R.string.tab_prepaid) {
            fragment = new PrepaidFragment();
        } else if (tab == R.string.tab_postpaid) {
            fragment = new PostpaidRechargeFragment();
        } else if (tab == R.string.tab_dth) {
            fragment = new DthRechargeFragment();
        } else if (tab == R.string.tab_datacard) {
            fragment = new DataCardRechargeFragment();
        } else if (tab == R.string.tab_electricity) {
            fragment = new ElectricityPaymentFragment();
        } else if (tab == R.string.tab_gas) {
            fragment = new GasRechargeFragment();
        } else if (tab == R.string.tab_menu) {
            fragment = menuForRole(session.getRole());
        } else if (tab == R.string.tab_ipay) {
            startActivity(new Intent(this, MoneyIPayActivity.class));
        } else if (tab == R.string.tab_rbl) {
            // The RBL screens need an RBL session first; the reply opens them (onResult).
            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConstants.keyApiToken, session.getUserApiToken());
            params.put(AppConstants.keyFormat, AppConstants.keyJson);
            RblSessionRequest.getInstance(this).sendRequest(this, AppConstants.rblLoginUrl, params);
        } else if (tab == R.string.tab_sp) {
            startActivity(new Intent(this, SPAddBeneAndBeneDataTabsActivity.class));
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_container, fragment).commit();
        }
    }

    /** Each role has its own menu: retailer, distributor and master distributor, super distributor, others. */
    public Fragment menuForRole(String role) {
        // Compares literal role names; a null or unmatched role gets MenuFragment.
        if ("Vendor".equals(role)) {
            return new MoreFragment();
        } else if ("Dealer".equals(role) || "MDealer".equals(role)) {
            return new DealerMenuFragment();
        } else if ("SDealer".equals(role)) {
            return new SDealerMenuFragment();
        }
        return new MenuFragment();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        show((Integer) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting repeats show: a fragment tab is rebuilt, and an activity tab opens its
        // screen again, so tapping RBL twice sends a second login.
        show((Integer) tab.getTag());
    }

    void loadSettings(Map<String, String> params) {
        QueueProvider.getInstance(this).getRequestQueue().add(new MapPostRequest(AppConstants.settingsUrl, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject o = new JSONObject(response);
                            // The arguments are all read before saveSettings runs, so if any of
                            // the 16 keys is missing, getString throws and nothing is saved.
                            session.saveSettings(o.getString("website"), o.getString("contact"), o.getString("email"),
                                    o.getString("address"), o.getString("hrs"), o.getString("back"), o.getString("backpath"),
                                    o.getString("checkgst"), o.getString("forcegst"), o.getString("gstreadonly"),
                                    o.getString("allowgstskip"), o.getString("isusername"), o.getString("spname"),
                                    o.getString("ekoname"), o.getString("clarename"), o.getString("ipaydmrname"));
                        } catch (Exception e) {
                            ErrorLogger.log(TAG);
                            ErrorLogger.logException(e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is only logged, and the session keeps whatever settings
                        // it held before.
                        ErrorLogger.log(error);
                    }
                }));
    }

    /**
     * The operator list loaded ("OP") or failed, screens read DataStore either way; or the RBL
     * login answered (KA0: session saved, the sender's mobile is asked for and looked up; KA1/KAERR:
     * refused); or the lookup answered (SR0: known sender, its tabs open; SR1: the create form opens).
     */
    @Override
    public void onResult(String code, String message) {
        if (code.equals("KA0")) {
            final EditText mobile = new EditText(this);
            mobile.setInputType(InputType.TYPE_CLASS_PHONE);
            new AlertDialog.Builder(this).setTitle(R.string.err_msg_usernamep).setView(mobile)
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        // The number is saved into the session first, because the lookup's
                        // parameters are then built from the session by rblParams.
                        session.setRblCustomer(mobile.getText().toString().trim());
                        RblSenderRequest.getInstance(this).sendRequest(this, AppConstants.rblQueryRegistrationUrl, RblBeneficiaryAdapter.rblParams(session));
                    }).show();
        } else if (code.equals("SR0") || code.equals("SR1")) {
            // SR0 opens RBLTabsActivity and SR1 opens RBLCreateSenderActivity.
            startActivity(new Intent(this, code.equals("SR0") ? RBLTabsActivity.class : RBLCreateSenderActivity.class));
        } else if (code.startsWith("KA")) {
            MessageDialog dialog = new MessageDialog(this, 3);
            dialog.setTitleText(getString(R.string.oops));
            dialog.setContentText(message);
            dialog.show();
        } else if (!code.equals("OP")) {
            ErrorLogger.logMessage(TAG + " " + message);
        }
    }
}
