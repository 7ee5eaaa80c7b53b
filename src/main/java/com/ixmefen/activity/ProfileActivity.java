package com.ixmefen.activity;

import com.ixmefen.R;

/**
 * The profile when the portal enforces GST (its settings checkgst and forcegst both "true"): as
 * the plain profile, but an update needs the GSTIN.
 */
public class ProfileActivity extends MainProfileActivity {

	@Override
	public boolean validate() {
		// The GSTIN is checked first; the inherited checks run only once it is filled.
		if (gstin.getText().toString().trim().isEmpty()) {
			show(1, getString(R.string.err_msg_gstin));
			return false;
		}
		return super.validate();
	}
}
