/*
 * Shows a full-screen splash that checks for a network connection and moves on to SplashActivity
 * once one is found. onCreate sets up shared logging and image-loader state, then startRetryTask
 * runs a one-shot ConnectionCheckTask on a background Timer that hands the check to
 * ConnectionCheckRunnable on the UI thread. checkConnection either cancels the periodic pollTimer
 * and opens the next screen, or reveals the no-network layout, whose setting and refresh buttons
 * are wired to SettingTextClickListener and RefreshClickListener. startPolling repeats the check
 * every two seconds through NetworkPollTask on pollTimer.
 */
package com.ixmefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmefen.R;
import com.ixmefen.splash.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;

import com.android.volley.VolleyLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import unnamed.AppConstants;
import unnamed.ConnectionCheckRunnable;
import unnamed.ErrorLogger;
import unnamed.NetworkPollTask;
import unnamed.RefreshClickListener;
import unnamed.SettingTextClickListener;
import unnamed.SettingsDialogListener;

/**
 * Splash screen that waits for a network connection
 * 
 */
public class SplashScreenActivity extends Activity {
	public static final String TAG = "SplashScreenActivity";
	
	public ImageView refreshButton;
	public TextView settingText;
	public RelativeLayout noNetLayout;
	public Context context;
	/**
	 * Created once with the activity; checkConnection cancels it, and a cancelled Timer rejects
	 * any later schedule call with IllegalStateException, which startPolling's catch would log.
	 */
	public Timer pollTimer = new Timer();
	public Timer retryTimer;
	public ConnectionCheckTask retryTask;

	static {
		// Runs once when the class loads, before any layout of this activity is inflated, so
		// AppCompat can use vector drawables referenced from resources.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView below, otherwise the window throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stores the key in a static field of AppConstants, so other code reading
		// AppConstants.logKey sees it once this splash has started.
		AppConstants.logKey = this.getApplicationContext().getResources().getString(R.string.logkey);
		ImageLoader appConfig = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; the guard keeps a second visit to this screen
		// from configuring it again.
		if (!appConfig.isInited()) {
			appConfig.init(ImageLoaderConfiguration.createDefault(this));
		}
		VolleyLog.DEBUG = AppConstants.debugLogging;
		L.writeDebugLogs(AppConstants.debugLogging);
		setContentView(R.layout.activity_splash);
		context = this;
		// Looked up before startRetryTask because the check it schedules may make this layout
		// visible.
		this.noNetLayout = ((RelativeLayout) findViewById(R.id.no_net_connection_view));
		
		startRetryTask();
		settingText = (TextView) findViewById(R.id.setting_internet);
		settingText.setOnClickListener(new SettingTextClickListener(this));
		refreshButton = (ImageView) findViewById(R.id.refersh);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}

	public void onClick(View v) {
	}
	
	//Again starting a task to check network layer
	public final void startRetryTask()
	{
		try
		{
			// A fresh Timer is made on each call because ConnectionCheckTask cancels this one, and
			// a cancelled Timer cannot accept new tasks.
			this.retryTimer = new Timer();
			this.retryTask = new ConnectionCheckTask();
			this.retryTimer.schedule(this.retryTask, 0L);
			return;
		}
		catch (Exception e)
		{
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
			
		}
	}
	
	public class ConnectionCheckTask
	extends TimerTask
	{
		@Override
		public void run()
		{
			try
			{
				// Cancelling from inside the running task makes this run the timer's last, so its
				// thread ends instead of idling.
				SplashScreenActivity.getRetryTimer(SplashScreenActivity.this).cancel();
				// View and activity work has to happen on the main thread, so the check itself is
				// posted there instead of running on the Timer thread.
				SplashScreenActivity.this.runOnUiThread(new ConnectionCheckRunnable(SplashScreenActivity.this));
				return;
			}
			catch (Exception e)
			{
				ErrorLogger.log(SplashScreenActivity.getLogTag());
				ErrorLogger.logException(e);
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Opens the next splash screen
	 */
	public final void openMainScreen() {
		try {
			
			Intent splashIntent = new Intent(context, SplashActivity.class);
			startActivity(splashIntent);
			// Slide-in animation for the next screen; must follow startActivity to apply to this transition.
			overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			// Finishing removes the splash from the back stack, so Back on SplashActivity does not
			// return here.
			finish();
		
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
	}




	/**
	 * Checking network availability
	 */
	public final void checkConnection() {
		
		
		try {
			
			if (isNetworkAvailable(this)){
				// Stops any two-second polling started by startPolling before leaving, so no
				// further checks fire after the screen has moved on.
				pollTimer.cancel();
				openMainScreen();
			}else{
				/*
				 * Showing no internet layout with Setting and Retry button.
				 */
				noNetLayout.setVisibility(View.VISIBLE);
				
			}
	     
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
	}






	@Override
	public void onResume() {
		
		super.onResume();
	}




/*
 *
 *Call a task again after every 2 seconds to see whether
 *a network layer is available or not
 *
*/

	
	public void startPolling()
	{
		try
		{
			// A Handler built with no arguments binds to the calling thread's Looper, so this
			// method must be called from a thread that has one, such as the UI thread.
			Handler handler = new Handler();
			NetworkPollTask pollTask = new NetworkPollTask(this, handler);
			// First run at 0 ms, then every 2000 ms: checks at 0 s, 2 s, 4 s and so on until
			// pollTimer is cancelled.
			pollTimer.schedule(pollTask, 0L, 2000L);
			

		}
		catch (Exception e)
		{
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
			
		}
	}


/*
 * Checking whether a network connection is available or not
 *
 * @return true when the active network is connected
 */
	public final boolean isNetworkAvailable(SplashScreenActivity context) {
		try {
			
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, for example in airplane
			// mode, and the null check turns that case into false.
			return  (activeNetworkInfo != null && activeNetworkInfo.isConnected());
			
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}

		// Reached only after an exception, so a failed lookup counts as no connection.
		return false;
	}
	
	public static void showSettingsDialogFor( SplashScreenActivity activity )
	{
		activity.showSettingsDialog();
	}
	
	public final void showSettingsDialog()
	{
		try
		{
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle(getApplicationContext().getResources().getString(R.string.setting));
			dlg.setMessage(getApplicationContext().getResources().getString(R.string.setting_enable));
			// Only a positive button is set; the builder's default leaves the dialog cancelable
			// with Back.
			dlg.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings), new SettingsDialogListener(this));

			dlg.show();
			return;
		}
		catch (Exception e)
		{
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
			
		}
	}
	
	public static Timer getRetryTimer(SplashScreenActivity activity)
	  {
	    return activity.retryTimer;
	  }

	  public static boolean isConnected(SplashScreenActivity activity, SplashScreenActivity context)
	  {
	    return activity.isNetworkAvailable(context);
	  }

	  public static void refreshConnectionState(SplashScreenActivity activity)
	  {
	    activity.checkConnection();
	  }

	  public static RelativeLayout getNoNetLayout(SplashScreenActivity activity)
	  {
	    return activity.noNetLayout;
	  }

	  public static String getLogTag()
	  {
	    return TAG;
	  }
	  
	  public void retryConnection()
	  {
	    try
	    {
	      // When a network is found, checkConnection queries ConnectivityManager a second time
	      // before deciding; otherwise a short toast is shown centred on screen.
	      if (isNetworkAvailable(this))
	        checkConnection();
	      else
	      {
	    	  Toast toast = Toast.makeText(context, getApplicationContext().getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.show();
	      }
	      return;
	    }
	    catch (Exception e) {
	      ErrorLogger.log(TAG);
	      ErrorLogger.logException(e);
	      e.printStackTrace();
	    }
	  }
	  @Override
	    public void onBackPressed() {
			 finish();
	    }
}
