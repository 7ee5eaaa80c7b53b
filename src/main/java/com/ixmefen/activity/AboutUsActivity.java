/*
 * Shows an about screen with fixed bold HTML text, the installed version name and two click
 * targets. onCreate wires the toolbar back arrow, both click targets and the log link's
 * visibility. onClick either opens a store page for this package or starts MainActivity, and any
 * exception on either path falls back to a second store link.
 */
package com.ixmefen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixmefen.MainActivity;
import com.ixmefen.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.AboutUsBackClickListener;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = AboutUsActivity.class.getSimpleName();

	public Context context;
	public Toolbar toolbar;
	public TextView versionView, logView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_aboutus);

		context = this;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleAboutUs);

		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
		toolbar.setNavigationOnClickListener(new AboutUsBackClickListener(AboutUsActivity.this));

		TextView textView = (TextView) findViewById(R.id.para);

		String textContent = "<b>"+"Acme Recharge Co is a company specializes in Mobile, Data Card and DTH recharge technologies. " +
				"Acme Recharge Co is India's first 24/7 recharge platform that provides recharge facilities of all the telecom service providers, " +
				"Data Card and DTH operators through the Internet and Mobile channels. " +
				"It is amongst the Top three privately owned, operator independent, neutral recharge website servicing more than a thousand plus registered mobile customers."+"</b>";

		// Html.fromHtml turns the <b> wrapper into bold spans, so the whole paragraph renders
		// bold.
		textView.setText(Html.fromHtml(textContent));

		versionView = (TextView)findViewById(R.id.ver);
		logView     = (TextView)findViewById(R.id.log);

		try {
			// Looks up this app's own package; if that throws, the version view keeps its layout
			// text and the screen still opens.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			versionView.setText(AppConstants.versionPrefix + version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.log).setOnClickListener(this);

		// The log link is laid out only when AppConstants.debugLogging is true; GONE removes it
		// from layout, so it cannot be clicked otherwise.
		if (AppConstants.debugLogging)
			logView.setVisibility(View.VISIBLE);
		else
			logView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public void onClick(View view) {

		try {
			switch (view.getId()) {
			case R.id.btn_update:

				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				// Appends this app's package name to the market prefix; if no app can handle the
				// intent, startActivity throws and the catch below retries with the store link.
				webIntent.setData(Uri.parse(AppConstants.marketLink + context.getPackageName()));
				startActivity(webIntent);

				overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
				break;

			case R.id.log:
				Intent logIntent = new Intent(context, MainActivity.class);
				startActivity(logIntent);

				overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
				break;
			}
		} catch (Exception e) {

			// Reached by an exception in either case, including the log case, so a failure while
			// starting MainActivity also opens the store page.
			Intent webIntent = new Intent(Intent.ACTION_VIEW);
			webIntent.setData(Uri.parse(AppConstants.playStoreLink + context.getPackageName()));
			startActivity(webIntent);

			overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}
}
