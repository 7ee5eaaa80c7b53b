/*
 * A menu screen whose three buttons each open another activity with the same slide-in animation:
 * user creation, credit and debit, and the user list. onCreate sets the toolbar title from
 * AppConstants.labelRetailer and gives the back arrow to VendorBackListener. onClick then routes
 * each tap by view id.
 */
package com.ixmefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.ixmefen.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.VendorBackListener;

public class VendorPanelActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = VendorPanelActivity.class.getSimpleName();
    public Toolbar toolbar;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	setContentView(R.layout.activity_vendor);
	context = this;
	toolbar = (Toolbar) findViewById(R.id.toolbar);
	toolbar.setTitle(AppConstants.labelRetailer);
	setSupportActionBar(toolbar);
	toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
	toolbar.setNavigationOnClickListener(new VendorBackListener(this));
	findViewById(R.id.add_user).setOnClickListener(this);
	findViewById(R.id.credit_debit).setOnClickListener(this);
	// All three buttons share this activity's onClick; any other id reaching it does nothing.
	findViewById(R.id.user_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

	try
	{
	    switch (v.getId())
	    {

		case R.id.add_user:

		    // The cast holds because context was set to this activity in onCreate.
		    // overridePendingTransition has to come right after startActivity to apply to that
		    // transition.
		    startActivity(new Intent(context, CreateUserActivity.class));
		    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl,
			    R.anim.abc_anim);
		    break;

		case R.id.credit_debit:

		    startActivity(new Intent(context, CreditandDebitActivity.class));
		    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl,
			    R.anim.abc_anim);
		    break;

		case R.id.user_list:

		    startActivity(new Intent(context, UserListActivity.class));
		    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl,
			    R.anim.abc_anim);
		    break;

		default:

		    break;
	    }
	}
	catch (Exception ex)
	{
	    // Any failure to launch is only logged, so the menu stays on screen.
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }
}
