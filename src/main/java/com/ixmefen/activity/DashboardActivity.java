package com.ixmefen.activity;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.HomeFragment;
import unnamed.MapPostRequest;
import unnamed.ProviderListLoader;
import unnamed.QueueProvider;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The dashboard: hosts the home tab and, on start, loads the portal settings into the session and
 * the operator list into DataStore for the screens that read them.
 */
public class DashboardActivity extends BaseActivity implements ResponseListener {
    public static final String TAG = "DashboardActivity";

    public SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        session = new SessionManager(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_container, new HomeFragment()).commit();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        loadSettings(new HashMap<String, String>(params));
        ProviderListLoader.getInstance(this).load(this, AppConstants.operatorsUrl, params);
    }

    void loadSettings(Map<String, String> params) {
        QueueProvider.getInstance(this).getRequestQueue().add(new MapPostRequest(AppConstants.settingsUrl, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject o = new JSONObject(response);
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
                        ErrorLogger.log(error);
                    }
                }));
    }

    /** The operator list loaded ("OP") or failed; screens read DataStore either way. */
    @Override
    public void onResult(String code, String message) {
        if (!code.equals("OP")) {
            ErrorLogger.logMessage(TAG + " " + message);
        }
    }
}
