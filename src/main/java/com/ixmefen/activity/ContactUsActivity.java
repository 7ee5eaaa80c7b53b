/*
 * Fills five text views from values already stored in the session when the screen is created;
 * nothing is fetched here. The values are as current as the last settings save, which
 * DashboardActivity's loadSettings writes.
 */
package com.ixmefen.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixmefen.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.SessionManager;

/**
 * The portal's contact details (website, phone, email, address, hours) from the settings the
 * dashboard saved in the session.
 */
public class ContactUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleContactUs);
		setSupportActionBar(toolbar);
		// Each getter reads one value that saveSettings stored, for example the "hrs" field shown
		// as the hours.
		SessionManager session = new SessionManager(this);
		((TextView) findViewById(R.id.website)).setText(session.getWebsite());
		((TextView) findViewById(R.id.contact)).setText(session.getContact());
		((TextView) findViewById(R.id.email)).setText(session.getEmail());
		((TextView) findViewById(R.id.address)).setText(session.getAddress());
		((TextView) findViewById(R.id.hours)).setText(session.getHours());
	}
}
