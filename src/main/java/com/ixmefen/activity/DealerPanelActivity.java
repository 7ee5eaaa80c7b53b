/*
 * Builds on VendorPanelActivity's screen: the role read from the session sets the title and
 * decides which list buttons show. onClick handles the two list buttons itself and passes every
 * other click to the parent class.
 */
package com.ixmefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmefen.R;

import unnamed.AppConstants;
import unnamed.SessionManager;

/**
 * The downline panel of a distributor or master distributor: the retailer panel's buttons, plus
 * the distributor list for a master distributor and above.
 */
public class DealerPanelActivity extends VendorPanelActivity {

    public String role;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        role = new SessionManager(getApplicationContext()).getRole();
        // True for both a master and a super distributor; the title checks for super distributor
        // first so it gets its own title.
        boolean master = role.equals(AppConstants.roleMDealer) || role.equals(AppConstants.roleSDealer);
        getSupportActionBar().setTitle(role.equals(AppConstants.roleSDealer) ? AppConstants.panelSuperDistributor
                : master ? AppConstants.panelMasterDistributor : AppConstants.panelDistributor);
        findViewById(R.id.dealer_list).setVisibility(master ? View.VISIBLE : View.GONE);
        findViewById(R.id.mdealer_list).setVisibility(role.equals(AppConstants.roleSDealer) ? View.VISIBLE : View.GONE);
        findViewById(R.id.dealer_list).setOnClickListener(this);
        findViewById(R.id.mdealer_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dealer_list || v.getId() == R.id.mdealer_list) {
            // The extra tells UserListActivity which role to list: roleDealer for the dealer
            // button and roleMDealer for the other.
            startActivity(new Intent(this, UserListActivity.class).putExtra(AppConstants.keyRole,
                    v.getId() == R.id.dealer_list ? AppConstants.roleDealer : AppConstants.roleMDealer));
        } else {
            super.onClick(v);
        }
    }
}
