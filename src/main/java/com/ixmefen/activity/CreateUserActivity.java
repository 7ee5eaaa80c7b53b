/*
 * Builds a user-creation form whose role choices come from the session's allow switches, then
 * posts the new account to the portal. RoleSpinnerListener and PackageSpinnerListener are handed
 * this activity and reach its state through the static accessors at the bottom. refreshForm clears
 * the chosen package and requests the role's packages. Replies reach onResult by code: PACKAGE
 * binds DataStore.optionList to the package spinner, and SUCCESS clears the text fields. On
 * submit, the package id is the picked one while the package layout is visible, otherwise the
 * session's default for the role.
 */
package com.ixmefen.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixmefen.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StatusRequestManager;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ModeItem;
import unnamed.PackageSpinnerListener;
import unnamed.PortalClient;
import unnamed.ResponseListener;
import unnamed.RoleSpinnerListener;
import unnamed.SessionManager;
import unnamed.UserItem;

/**
 * Creates a downline user: the role spinner offers the roles the signed-in user may create (its
 * entries name the parent, the signed-in user); when the session holds no default package for
 * the role, the package picker shows the role's packages. Empty fields are refused.
 */
public class CreateUserActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = CreateUserActivity.class.getSimpleName();

    public SessionManager session;
    public Spinner roleSpinner;
    public Spinner packageSpinner;
    public View packageLayout;
    public EditText[] fields;
    /**
     * Null until a role is picked, and onClick refuses to submit while it is null.
     */
    public String selectedRole;
    public String previousRole;
    /**
     * Starts empty and is sent as it is if no listener sets it.
     */
    public String parentId = "";
    public String selectedName;
    /**
     * Empty means no package is picked; it is checked only while the package layout is visible.
     */
    public String selectedId = "";

    /** The session's default packages for new users of each role. */
    public static class DefaultPackages {
        public final SessionManager session;

        DefaultPackages(SessionManager session) {
            this.session = session;
        }

        public String getMasterDistPackage() {
            return session.getMasterDistPackage();
        }

        public String getDistributorPackage() {
            return session.getDistributorPackage();
        }

        public String getRetailerPackage() {
            return session.getRetailerPackage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.create_user));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> finish());
        roleSpinner = (Spinner) findViewById(R.id.role);
        packageSpinner = (Spinner) findViewById(R.id.package_spinner);
        packageLayout = findViewById(R.id.package_layout);
        fields = new EditText[] {(EditText) findViewById(R.id.username), (EditText) findViewById(R.id.password),
                (EditText) findViewById(R.id.fname), (EditText) findViewById(R.id.lname),
                (EditText) findViewById(R.id.mobile), (EditText) findViewById(R.id.email)};
        // DataStore.roleEntries is shared static state, so it is cleared first; without that,
        // reopening the screen would append the entries again. Its entries are added in the same
        // loop as the spinner's roles, so position n in both lists refers to the same role.
        DataStore.roleEntries.clear();
        List<String> roles = new ArrayList<String>();
        // Each pair is a switch value and a role name. Only the exact string "true" enables a
        // role, so a switch holding "1" leaves that role out.
        String[][] allowed = {{session.getAllowMasterDealer(), AppConstants.roleMDealer},
                {session.getAllowDealer(), AppConstants.roleDealer}, {session.getAllowVendor(), AppConstants.roleVendor}};
        for (String[] role : allowed) {
            if (role[0].equals("true")) {
                roles.add(role[1]);
                // The entry names the signed-in user's login name with the role; the other three
                // arguments are empty strings.
                DataStore.roleEntries.add(new UserItem(session.getLoginUserName(), "", "", role[1], ""));
            }
        }
        roleSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, roles));
        roleSpinner.setOnItemSelectedListener(new RoleSpinnerListener(this));
        packageSpinner.setOnItemSelectedListener(new PackageSpinnerListener(this));
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /** Loads the packages of the selected role into the package picker. */
    public void loadPackages() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put(AppConstants.keyRole, selectedRole);
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        // The client is given the code PACKAGE. fill parses the rows, and the PACKAGE branch of
        // onResult then binds the list to the spinner.
        new PortalClient(this, "PACKAGE") {
            @Override
            public void fill(JSONArray rows) throws JSONException {
                // Cleared first so that packages of the previously chosen role don't stay in the
                // shared list.
                DataStore.optionList.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ModeItem item = new ModeItem();
                    // getString throws JSONException when "id" or "name" is missing, which is why
                    // fill declares it.
                    item.setId(row.getString("id"));
                    item.setName(row.getString("name"));
                    DataStore.optionList.add(item);
                }
            }
        }.request(this, AppConstants.packagesUrl, params);
    }

    @Override
    public void onClick(View view) {
        // Fields are checked in array order, and the first empty one is named by its hint. With
        // the username filled and the password empty, the message is fill_all followed by the
        // password field's hint.
        for (EditText field : fields) {
            if (field.getText().toString().trim().length() == 0) {
                showMessage(3, getString(R.string.oops), getString(R.string.fill_all) + " " + field.getHint());
                return;
            }
        }
        // A package is required only while its layout is visible; when the layout is hidden, the
        // role's default package is sent below.
        if (selectedRole == null || (packageLayout.getVisibility() == View.VISIBLE && selectedId.length() == 0)) {
            showMessage(3, getString(R.string.oops), getString(R.string.select_role_package));
            return;
        }
        if (!AppUtils.instance.isNetworkAvailable(this)) {
            showMessage(3, getString(R.string.oops), getString(R.string.network_conn));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyApiToken, session.getUserApiToken());
        params.put(AppConstants.keyRole, selectedRole);
        params.put(AppConstants.keyId, parentId);
        params.put(AppConstants.keyPackageId, packageLayout.getVisibility() == View.VISIBLE ? selectedId : defaultPackage());
        // The indices follow the order of the fields array: 0 username, 1 password, 2 first name,
        // 3 last name, 4 mobile, 5 email.
        params.put(AppConstants.keyUsername, fields[0].getText().toString().trim());
        params.put(AppConstants.keyPassword, fields[1].getText().toString().trim());
        params.put(AppConstants.keyFirstName, fields[2].getText().toString().trim());
        params.put(AppConstants.keyLastName, fields[3].getText().toString().trim());
        params.put(AppConstants.keyMobileNumber, fields[4].getText().toString().trim());
        params.put(AppConstants.keyEmail, fields[5].getText().toString().trim());
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        StatusRequestManager.getInstance(getApplicationContext()).request(this, AppConstants.createUserUrl, params);
    }

    /** The session's default package for the selected role. */
    public String defaultPackage() {
        // Compares against the literals "MDealer" and "Dealer"; any other role value falls through
        // to the retailer package. selectedRole must be non-null, and onClick checks that before
        // it gets here.
        DefaultPackages packages = getDefaultPackages(this);
        return selectedRole.equals("MDealer") ? packages.getMasterDistPackage()
                : selectedRole.equals("Dealer") ? packages.getDistributorPackage() : packages.getRetailerPackage();
    }

    @Override
    public void onResult(String code, String message) {
        try {
            if (code.equals("PACKAGE")) {
                packageSpinner.setAdapter(new ArrayAdapter<ModeItem>(this, android.R.layout.simple_spinner_dropdown_item, DataStore.optionList));
            } else if (code.equals("SUCCESS")) {
                // Only the text fields are cleared; the role and package selections stay as they
                // were.
                for (EditText field : fields) {
                    field.setText("");
                }
                showMessage(2, getString(R.string.success), message);
            } else {
                showMessage(3, getString(R.string.oops), message);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    public void showMessage(int type, String title, String message) {
        // Type 2 is used for success and type 3 for every error in this class.
        MessageDialog dialog = new MessageDialog(this, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }

    // Accessors used by the spinner listeners
    public static void setSelectedRole(CreateUserActivity a, String role) {
        // These accessors are the only path the listeners use to read and write this activity's
        // fields.
        a.selectedRole = role;
    }

    public static String getSelectedRole(CreateUserActivity a) {
        return a.selectedRole;
    }

    public static Spinner getRoleSpinner(CreateUserActivity a) {
        return a.roleSpinner;
    }

    public static String getPreviousRole(CreateUserActivity a) {
        return a.previousRole;
    }

    public static void setPreviousRole(CreateUserActivity a, String role) {
        a.previousRole = role;
    }

    public static void setParentId(CreateUserActivity a, String id) {
        a.parentId = id;
    }

    /** The role of the user being created. */
    public static String getUserType(CreateUserActivity a) {
        // Returns the same field as getSelectedRole.
        return a.selectedRole;
    }

    public static DefaultPackages getDefaultPackages(CreateUserActivity a) {
        // Builds a new wrapper on each call over the activity's session.
        return new DefaultPackages(a.session);
    }

    public static View getPackageLayout(CreateUserActivity a) {
        return a.packageLayout;
    }

    public static void refreshForm(CreateUserActivity a) {
        // Cleared before reloading, so onClick refuses to submit until a package of the new role
        // is picked.
        a.selectedId = "";
        a.loadPackages();
    }

    public static void setSelectedName(CreateUserActivity a, String name) {
        a.selectedName = name;
    }

    public static String getSelectedName(CreateUserActivity a) {
        return a.selectedName;
    }

    public static Spinner getSpinner(CreateUserActivity a) {
        return a.packageSpinner;
    }

    public static void setSelectedId(CreateUserActivity a, String id) {
        a.selectedId = id;
    }
}
