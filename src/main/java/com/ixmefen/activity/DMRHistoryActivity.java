package com.ixmefen.activity;

import unnamed.AppConstants;

/**
 * History of the user's money transfers: the history screen on the DMR list.
 */
public class DMRHistoryActivity extends HistoryActivity {

	@Override
	public String title() {
		return AppConstants.titleDmrHistory;
	}

	@Override
	public String historyUrl() {
		return AppConstants.transactionsDmrUrl;
	}
}
