/*
 * Checks the password form and posts the old and new password, with the session's API token,
 * through StatusRequestManager. Replies come back to onResult as a status code and a message. A
 * SUCCESS reply clears the fields and passes the new password to
 * MainProfileActivity.refreshSession, which is given this activity as its listener, so its reply
 * also arrives in onResult. A non-null changeMessage tells that second reply apart from the first,
 * and the change's own success message is shown only once the refresh has answered.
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
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Changes the signed-in user's password: the old one and the new one twice, sent to the portal,
 * which checks the old one; after a change the session takes the new one through the login call.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	public static final String TAG = ChangePasswordActivity.class.getSimpleName();

	public Context context;
	public SessionManager session;
	public EditText oldPassword, newPassword, confirmPassword;
	/**
	 * Holds the SUCCESS message of the change request until the session refresh answers. While it
	 * is null, the next onResult belongs to the change request itself.
	 */
	public String changeMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		context = this;
		session = new SessionManager(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleChangePassword);
		setSupportActionBar(toolbar);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
		findViewById(R.id.btn_change).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both passwords are trimmed before they are checked and sent, so surrounding spaces are
		// never part of the password sent.
		String oldText = oldPassword.getText().toString().trim();
		String newText = newPassword.getText().toString().trim();
		if (oldText.isEmpty()) {
			show(1, getString(R.string.err_msg_old_password));
		} else if (newText.isEmpty()) {
			show(1, getString(R.string.err_msg_new_password));
		} else if (!newText.equals(confirmPassword.getText().toString().trim())) {
			show(1, getString(R.string.err_msg_password_match));
		} else if (!AppUtils.instance.isNetworkAvailable(context)) {
			show(1, getString(R.string.account_network));
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.keyApiToken, session.getUserApiToken());
				params.put(AppConstants.keyOldPassword, oldText);
				params.put(AppConstants.keyNewPassword, newText);
				params.put(AppConstants.keyFormat, AppConstants.keyJson);
				// Reset before every request so that a message left from an earlier change doesn't
				// make this reply look like the refresh reply.
				changeMessage = null;
				StatusRequestManager.getInstance(context).request(this, AppConstants.changeUrl, params);
			} catch (Exception e) {
				ErrorLogger.log(TAG); ErrorLogger.logException(e);
			}
		}
	}

	@Override
	public void onResult(String code, String message) {
		if (changeMessage != null) {
			// The reply of the login call that saved the new password in the session.
			show(2, changeMessage);
		} else if (code.equals("SUCCESS")) {
			changeMessage = message;
			// Read before the fields are cleared below, because clearing would lose the new
			// password that the refresh needs.
			String newText = newPassword.getText().toString().trim();
			oldPassword.setText("");
			newPassword.setText("");
			confirmPassword.setText("");
			MainProfileActivity.refreshSession(context, this, session, newText);
		} else {
			show(1, message);
		}
	}

	/**
	 * Type 2 gets the success title and any other type gets the oops title; every error here uses
	 * type 1.
	 */
	public void show(int type, String message) {
		MessageDialog dialog = new MessageDialog(context, type);
		dialog.setTitleText(type == 2 ? getString(R.string.success) : getString(R.string.oops));
		dialog.setContentText(message);
		dialog.show();
	}
}
