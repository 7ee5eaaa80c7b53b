/*
 * Edits the profile held in the session and sends it to the portal, then refreshes the session by
 * logging in again. onCreate fills each field from the session. onClick validates, checks the
 * network, clears updateMessage and sends the update through StatusRequestManager. That request
 * and the follow-up login both answer in onResult, and updateMessage tells the two replies apart.
 * A successful update stores its message and calls refreshSession; the login reply then shows the
 * stored message.
 */
package com.ixmefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatusRequestManager;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.LoginRequestManager;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The profile the session holds (name, email, date of birth, Aadhaar, PAN, GSTIN), editable and
 * sent to the portal; after an update the session is refreshed through the login call so that the
 * next opening shows the new values.
 */
public class MainProfileActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	public static final String TAG = MainProfileActivity.class.getSimpleName();

	/**
	 * The activity itself, kept for the network check, the request manager and the dialogs.
	 */
	public Context context;
	public SessionManager session;
	public EditText firstName, lastName, email, dob, aadhaar, pancard, gstin;
	/**
	 * Holds the update's success text between the update reply and the login reply; null at any
	 * other time.
	 */
	public String updateMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		context = this;
		session = new SessionManager(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleProfile);
		setSupportActionBar(toolbar);
		firstName = field(R.id.first_name, session.getFirstName());
		lastName = field(R.id.last_name, session.getLastName());
		email = field(R.id.email, session.getUserEmail());
		dob = field(R.id.dob, session.getDob());
		aadhaar = field(R.id.aadhaar, session.getAadhaarNumber());
		pancard = field(R.id.pancard, session.getPancard());
		gstin = field(R.id.gstin, session.getGstin());
		findViewById(R.id.btn_update).setOnClickListener(this);
	}

	public EditText field(int id, String value) {
		// Finds the field, fills it from the session and returns it, so each field is wired in one
		// line.
		EditText field = (EditText) findViewById(id);
		field.setText(value);
		return field;
	}

	/** The fields the portal needs before an update; the plain profile needs a first name. */
	public boolean validate() {
		// Only the first name is checked; every other field may be sent empty.
		if (firstName.getText().toString().trim().isEmpty()) {
			show(1, getString(R.string.err_msg_first_name_profile));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		if (!validate()) {
			return;
		}
		// Validation runs first, so an empty first name is reported even when offline.
		if (!AppUtils.instance.isNetworkAvailable(context)) {
			show(1, getString(R.string.account_network));
			return;
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(AppConstants.keyApiToken, session.getUserApiToken());
			params.put(AppConstants.keyFirstName, firstName.getText().toString().trim());
			params.put(AppConstants.keyLastName, lastName.getText().toString().trim());
			params.put(AppConstants.keyEmail, email.getText().toString().trim());
			params.put(AppConstants.keyDob, dob.getText().toString().trim());
			params.put(AppConstants.keyAadhaarNumber, aadhaar.getText().toString().trim());
			params.put(AppConstants.keyPan, pancard.getText().toString().trim());
			params.put(AppConstants.keyGstin, gstin.getText().toString().trim());
			params.put(AppConstants.keyFormat, AppConstants.keyJson);
			// Reset before each update so that its reply takes the update branch of onResult, not
			// the login branch.
			updateMessage = null;
			StatusRequestManager.getInstance(context).request(this, AppConstants.updateProfileUrl, params);
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e);
		}
	}

	@Override
	public void onResult(String code, String message) {
		// Non-null only after a successful update, so this branch handles the login reply that
		// refreshSession triggers.
		if (updateMessage != null) {
			// The reply of the login call that refreshed the session.
			show(2, updateMessage);
		} else if (code.equals("SUCCESS")) {
			updateMessage = message;
			// The password stored in the session is reused for the new login, and this activity
			// receives the reply.
			refreshSession(context, this, session, session.getUserPass());
		} else {
			// A failed update shows its message; no login is attempted.
			show(1, message);
		}
	}

	/** Logs the session's user in again with the password; the login client saves the session. */
	public static void refreshSession(Context context, ResponseListener listener, SessionManager session, String password) {
		// The session's login name is sent as the user id, together with the given password, the
		// device id as IP and the registration id.
		Map<String, String> params = new HashMap<String, String>();
		params.put(AppConstants.keyUid, session.getLoginUserName());
		params.put(AppConstants.keyPassword, password);
		params.put(AppConstants.keyIp, session.getDeviceId());
		params.put(AppConstants.keyRegId, session.getRegId());
		params.put(AppConstants.keyFormat, AppConstants.keyJson);
		// The login name and the password also go to the client as separate arguments.
		LoginRequestManager.getInstance(context).login(listener, session.getLoginUserName(), password, true,
				AppConstants.loginUrl, params);
	}

	public void show(int type, String message) {
		MessageDialog dialog = new MessageDialog(context, type);
		// Type 2 gets the success title; every other type gets "oops".
		dialog.setTitleText(type == 2 ? getString(R.string.success) : getString(R.string.oops));
		dialog.setContentText(message);
		dialog.show();
	}
}
