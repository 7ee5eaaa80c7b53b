/*
 * Shows the signed-in user's pending payment requests as a list that can be refreshed by pulling
 * down and filtered with a search field. onCreate wires up the views and calls loadRequests, which
 * posts the session's API token to the payment-requests endpoint with this activity as the
 * callback. A pull to refresh reaches loadRequests again through onRefresh. onResult closes both
 * progress indicators, then either rebuilds the list from DataStore.requestItems through setupList
 * or shows an error dialog. The static accessors let listener classes such as SearchTextWatcher
 * reach searchField and whichever adapter is current.
 */
package com.ixmefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixmefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.PendingRequestsClient;
import unnamed.RecyclerItemClickListener;
import unnamed.RefreshCallback;
import unnamed.RefreshListener;
import unnamed.RequestAdapter;
import unnamed.RequestItemClickListener;
import unnamed.ResponseListener;
import unnamed.SearchTextWatcher;
import unnamed.SessionManager;
import unnamed.UserRequestBackListener;

public class UserPaymentRequestActivity extends BaseActivity implements View.OnClickListener,
	ResponseListener, RefreshCallback {

    /**
     * Written to ErrorLogger ahead of every logged exception so that entries from this screen can
     * be told apart.
     */
    public static final String TAG = UserPaymentRequestActivity.class.getSimpleName();
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public Context context;
    public SwipeRefreshLayout swipeRefresh;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout searchBar;
    public EditText searchField;
    public SessionManager userSession;
    public RequestAdapter adapter;
    /**
     * Starts false and becomes true after setupList first attaches the item touch listener and the
     * text watcher, so that later successful loads do not stack duplicate listeners on the same
     * views.
     */
    public boolean listenersAdded;
    /**
     * Both this field and callback point at this activity: itemListener goes to each new adapter,
     * and callback is handed to the HTTP client that calls onResult.
     */
    public RefreshCallback itemListener;
    public ResponseListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	// Keeps the keyboard closed on entry even though the layout holds an EditText; onClick
	// restores the same mode when search is closed.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_requestlist);
	context = this;
	itemListener = this;
	callback = this;
	userSession = new SessionManager(getApplicationContext());
	coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
	swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
	swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
	toolbar = (Toolbar) findViewById(R.id.toolbar);
	toolbar.setTitle(getString(R.string.user_payment_req));
	setSupportActionBar(toolbar);
	toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
	toolbar.setNavigationOnClickListener(new UserRequestBackListener(this));
	findViewById(R.id.search_btn).setOnClickListener(this);
	findViewById(R.id.search_x).setOnClickListener(this);
	searchBar = (LinearLayout) findViewById(R.id.search_bar);
	searchField = (EditText) findViewById(R.id.search_field);
	progressDialog = new ProgressDialog(this);
	progressDialog.setCancelable(false);
	// The first load shows the blocking progress dialog only if the shared
	// AppConstants.enabledFlag is already true at this point; setupList sets it to true after any
	// successful load.
	loadRequests(AppConstants.enabledFlag);

	try
	{
	    // If registration throws, the error is logged and the screen still works, just without
	    // pull to refresh.
	    swipeRefresh.setOnRefreshListener(new RefreshListener(this));
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    /**
     * progress controls only the modal dialog; the swipe spinner belongs to SwipeRefreshLayout and
     * is cleared in onResult or in the offline branch below.
     */
    public void loadRequests(boolean progress)
    {
	try
	{
	    // When offline no request is sent, so onResult never runs. The swipe spinner is
	    // stopped here instead, or it would keep spinning.
	    if (AppUtils.instance.isNetworkAvailable(context))
	    {
		if (progress)
		{
		    progressDialog.setMessage(AppConstants.waitMessage);
		    showProgress();
		}

		Map<String, String> postParam = new HashMap<String, String>();
		postParam.put(AppConstants.keyApiToken, userSession.getUserApiToken());
		postParam.put(AppConstants.keyFormat, AppConstants.keyJson);
		// The outcome arrives later through callback.onResult rather than as a return value, so
		// the dialog and spinner stay up until then.
		PendingRequestsClient.getInstance(context).post(callback, AppConstants.paymentRequestsUrl, postParam);
	    }
	    else
	    {
		swipeRefresh.setRefreshing(false);
		MessageDialog dialog = new MessageDialog(context, 3);
		dialog.setTitleText(getString(R.string.oops));
		dialog.setContentText(getString(R.string.network_conn));
		dialog.show();
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    public final void showProgress()
    {
	// The guard skips a second show when loads overlap, for example a pull to refresh while the
	// first load is still pending.
	if (!progressDialog.isShowing())
	{
	    progressDialog.show();
	}
    }

    public final void hideProgress()
    {
	if (progressDialog.isShowing())
	{
	    progressDialog.dismiss();
	}
    }

    @Override
    public void onClick(View v)
    {

	try
	{
	    switch (v.getId())
	    {
		case R.id.search_btn:

		    // Only reveals the bar; the filtering itself comes from the SearchTextWatcher added in
		    // setupList.
		    searchBar.setVisibility(View.VISIBLE);
		    break;

		case R.id.search_x:

		    searchBar.setVisibility(View.GONE);

		    // Failures while hiding the keyboard are ignored so the bar is still closed and the
		    // field still cleared.
		    try
		    {
			// Close Keyboard
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		    }
		    catch (Exception ex)
		    {
		    }

		    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    // Clearing the field fires the text watcher registered in setupList, if it has been
		    // added yet, so its handling runs again with empty text.
		    searchField.setText("");
		    break;

		default:

		    break;
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    /**
     * Builds the list from the shared DataStore.requestItems. It runs on every successful
     * response, so a new adapter and item animator are attached each time; the touch listener and
     * text watcher only the first time, and the watcher filters whichever adapter is current.
     */
    public void setupList()
    {

	try
	{
	    // From now on, refreshes call loadRequests with true and so also show the progress dialog.
	    AppConstants.enabledFlag = true;
	    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
	    // A fresh adapter over the shared list on each result, so data replaced in
	    // DataStore.requestItems is shown; getAdapter then returns this new instance.
	    adapter = new RequestAdapter(this, DataStore.requestItems, itemListener);
	    recyclerView.setHasFixedSize(true);
	    recyclerView.setLayoutManager(new LinearLayoutManager(context));
	    recyclerView.setItemAnimator(new DefaultItemAnimator());
	    recyclerView.setAdapter(adapter);
	    if (!listenersAdded)
	    {
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
			new RequestItemClickListener(this)));
		searchField = (EditText) findViewById(R.id.search_field);
		searchField.addTextChangedListener(new SearchTextWatcher(this));
		listenersAdded = true;
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    @Override
    public void onRefresh(String type, String result, String message)
    {
	// The arguments are ignored; any refresh simply reloads the full list.
	loadRequests(AppConstants.enabledFlag);
    }

    @Override
    public void onResult(String code, String message)
    {
	try
	{
	    hideProgress();
	    swipeRefresh.setRefreshing(false);

	    // The codes "REQ" and "ELSE" both rebuild the list. "ERROR" shows the message it carries,
	    // so ("ERROR", "Invalid token") shows that text. Any other code shows the generic server
	    // string.
	    if (code.equals("REQ") || code.equals("ELSE"))
	    {
		setupList();
	    }
	    else
	    {
		MessageDialog dialog;
		if (code.equals("ERROR"))
		{
		    dialog = new MessageDialog(context, 3);
		    dialog.setTitleText(getString(R.string.oops));
		    dialog.setContentText(message);
		    dialog.show();
		}
		else
		{
		    dialog = new MessageDialog(context, 3);
		    dialog.setTitleText(getString(R.string.oops));
		    dialog.setContentText(getString(R.string.server));
		    dialog.show();
		}
	    }
	}
	catch (Exception ex)
	{
	    ErrorLogger.log(TAG);
	    ErrorLogger.log(ex);
	    ex.printStackTrace();
	}
    }

    // Accessors used by the listener classes
    public static EditText getSearchField(UserPaymentRequestActivity activity)
    {
	return activity.searchField;
    }

    public static RequestAdapter getAdapter(UserPaymentRequestActivity activity)
    {
	// Null until the first successful load, because adapter is assigned only in setupList.
	return activity.adapter;
    }
}
