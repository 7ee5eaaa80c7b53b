package com.ixmefen.activity;

import android.os.Bundle;

import unnamed.AppConstants;

/**
 * Account fills of the DMR wallet: the statement screen on the DMR statement.
 */
public class DMRAccountFillsActivity extends AccountFillsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so it replaces the title the parent screen gives.
		getSupportActionBar().setTitle(AppConstants.titleDmrAccountFills);
	}

	@Override
	public String statementUrl() {
		return AppConstants.myStatementNewDmrUrl;
	}
}
