/*
 * Fills a log view: onCreate keeps the TextView and six colours read from colour resources, then
 * calls refreshLogcat, which hands the whole activity to a LogcatRefreshRunnable, so these fields
 * must be set before that call.
 */
package com.ixmefen;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.LogcatRefreshRunnable;

public class MainActivity extends BaseActivity
{
	public TextView            logcatView;
	public int                 verboseColor, debugColor, errorColor, infoColor, warningColor, consoleColor;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		logcatView   = (TextView)findViewById(R.id.logcat);
		verboseColor = getResources().getColor(R.color.defaultVerboseColor);
		debugColor   = getResources().getColor(R.color.defaultDebugColor);
		errorColor   = getResources().getColor(R.color.defaultErrorColor);
		infoColor    = getResources().getColor(R.color.defaultInfoColor);
		warningColor = getResources().getColor(R.color.defaultWarningColor);
		consoleColor = getResources().getColor(R.color.defaultConsoleColor);

		refreshLogcat();
	}

	public final void refreshLogcat()
	{
		// runOnUiThread runs the runnable at once when already on the UI thread and posts it
		// otherwise, so any thread may call this method.
		runOnUiThread(new LogcatRefreshRunnable(this));
	}
}
