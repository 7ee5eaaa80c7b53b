/*
 * Sends feedback with a subject and a message through StatusRequestManager, which answers in
 * onResult. The click checks that the message is not empty and that a network is present, then
 * posts the API token, the subject, the message and the format. On "SUCCESS" the form is cleared
 * and a success dialog shows the reply; any other code shows an error dialog.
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
 * "Share Your Feedback": a subject and a message sent to the portal.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	public static final String TAG = FeedbackActivity.class.getSimpleName();

	/**
	 * The activity itself, kept for the network check, the request manager and the dialogs.
	 */
	public Context context;
	public SessionManager session;
	public EditText subject, message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		context = this;
		session = new SessionManager(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleShareFeedback);
		setSupportActionBar(toolbar);
		subject = (EditText) findViewById(R.id.feedback_title);
		message = (EditText) findViewById(R.id.feedback_message);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the message is required; an empty subject is sent as an empty string.
		String text = message.getText().toString().trim();
		// The empty check runs before the network check, so an empty form offline gets the
		// feedback error.
		if (text.isEmpty()) {
			show(1, getString(R.string.err_msg_feedback));
		} else if (!AppUtils.instance.isNetworkAvailable(context)) {
			show(1, getString(R.string.account_network));
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.keyApiToken, session.getUserApiToken());
				params.put(AppConstants.keyTitle, subject.getText().toString().trim());
				params.put(AppConstants.keyMessage, text);
				params.put(AppConstants.keyFormat, AppConstants.keyJson);
				// The manager reports back through this activity's onResult.
				StatusRequestManager.getInstance(context).request(this, AppConstants.feedbackUrl, params);
			} catch (Exception e) {
				ErrorLogger.log(TAG); ErrorLogger.logException(e);
			}
		}
	}

	@Override
	public void onResult(String code, String result) {
		if (code.equals("SUCCESS")) {
			// The fields are cleared only on success, so after a failure the user can send the
			// same text again.
			subject.setText("");
			message.setText("");
			show(2, result);
		} else {
			show(1, result);
		}
	}

	public void show(int type, String text) {
		MessageDialog dialog = new MessageDialog(context, type);
		// Type 2 gets the success title; every other type gets "oops".
		dialog.setTitleText(type == 2 ? getString(R.string.success) : getString(R.string.oops));
		dialog.setContentText(text);
		dialog.show();
	}
}
