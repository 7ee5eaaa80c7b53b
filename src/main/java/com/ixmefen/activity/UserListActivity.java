/*
 * Shows the users of one role, chosen by the launching intent, and lets the user search them by
 * name or filter the shown list. onCreate sets the toolbar title from the role and runs fetchUsers
 * straight away; the search click runs searchUsers instead, and both send a request through the
 * shared UserListClient that returns through onResult. A USER tag rebuilds the RecyclerView
 * adapter over DataStore.userList, and every result stops both the progress dialog and the
 * swipe-refresh spinner. Item clicks and the filter watcher are attached once, on the first list
 * shown.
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
import unnamed.RecyclerItemClickListener;
import unnamed.RefreshListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.UserItemClickListener;
import unnamed.UserListAdapter;
import unnamed.UserListBackListener;
import unnamed.UserListClient;
import unnamed.UserSearchWatcher;

public class UserListActivity extends BaseActivity implements View.OnClickListener, ResponseListener{
	
	public static final String TAG = "UserListActivity"; 
	public Context context;
	public SessionManager session;

	public CoordinatorLayout coordinatorLayout;
	public Toolbar toolbar;
	public LinearLayout searchBar;
	public EditText searchField;
	public EditText userNameField;
	public ProgressDialog progressDialog;
	public UserListAdapter adapter;
	public boolean listenersAdded;

	/**
	 * Default role when the intent carries no extras; sent as keyRole with each list fetch and
	 * used to pick the title.
	 */
	public String userType = "Vendor";
	public ResponseListener responseListener;
	public RecyclerView recyclerView;
	/**
	 * Its spinner is turned off in onResult and in the no-network branch of fetchUsers.
	 */
	public SwipeRefreshLayout refreshLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_user);
		
		context = this;
		responseListener = this;
		session = new SessionManager(getApplicationContext());
		
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swirefersh);
		refreshLayout.setColorSchemeResources(R.color.swipe_orange,R.color.swipe_green, R.color.swipe_blue);
		toolbar  = (Toolbar) findViewById( R.id.toolbar );
		session = new SessionManager(getApplicationContext());		

		try {
			/* getting the user type from the previous activity*/
			Bundle bundle = getIntent().getExtras();
			// Only when extras exist is userType replaced by the keyRole extra; the title below
			// follows it, e.g. Dealer gives user_list_D and any role other than Vendor, Dealer or
			// MDealer gives user_list_S.
			if( bundle != null )
				userType = (String)bundle.get(AppConstants.keyRole);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/* setting up the title of the page according to
		 * the user type of the list*/
		if(userType.equals("Vendor"))
			toolbar.setTitle(this.getResources().getString(R.string.user_list_V));
		else if(userType.equals("Dealer"))
			toolbar.setTitle(this.getResources().getString(R.string.user_list_D));
		else if(userType.equals("MDealer"))
			toolbar.setTitle(this.getResources().getString(R.string.user_list_MD));
		else
			toolbar.setTitle(this.getResources().getString(R.string.user_list_S));
		
		setSupportActionBar( toolbar );
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
		toolbar.setNavigationOnClickListener(new UserListBackListener(this));
		
		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_x).setOnClickListener(this);
		
		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		searchField = (EditText) findViewById( R.id.search_field );
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		
		// showLoader is the static AppConstants.enabledFlag, so whether this first fetch shows the
		// progress dialog depends on that shared flag, which setupList here and in
		// TransactionActivity sets true.
		fetchUsers( AppConstants.defaultPageSize, AppConstants.defaultOffset, AppConstants.enabledFlag );
		try {
			refreshLayout.setOnRefreshListener(new RefreshListener(this));
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
		
		// Assigned after the first fetch; it is only read by the search click and
		// validateSearchInput, which run after onCreate.
		userNameField = (EditText)findViewById(R.id.user_name);
		
		findViewById(R.id.search).setOnClickListener(this);
		
	}

	/**
	 * This method fetch all the 
	 * user of specified type(user list)
	 */
	public final void fetchUsers( String pageSize, String offset, boolean showLoader ) {
		
		try {
			
			if(AppUtils.instance.isNetworkAvailable(this.getApplicationContext()) ) {
				
				/*showing progress dialog*/
				if( showLoader ) {
					progressDialog.setMessage(AppConstants.waitMessage);
	    			showProgress();
				}
	   			
    			Map<String, String> param= new HashMap<String, String>();
    			// The session's API token, the role held in userType and a fixed JSON format make
    			// up the request.
    			param.put(AppConstants.keyApiToken, session.getUserApiToken());
    			param.put(AppConstants.keyRole, userType);
    			param.put( AppConstants.keyFormat, AppConstants.keyJson );
    			
    			UserListClient.getInstance(getApplicationContext()).request(responseListener, AppConstants.usersUrl,param);
    			
    		} else{
				
    			// Stops the swipe spinner, since no response will arrive to stop it in onResult.
    			refreshLayout.setRefreshing(false);
				MessageDialog dialog =new MessageDialog(context,3);
				
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText(getString(R.string.network_conn));
				dialog.show();
						
			}
			
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * This method search all the 
	 * user of specified type based on the name
	 */
	public final void searchUsers(String userName, String pageSize, boolean showLoader) {
		
		try {
			
			if(AppUtils.instance.isNetworkAvailable(this.getApplicationContext()) ){
				
				/*showing progress dialog*/
				if( showLoader ) {
					progressDialog.setMessage(AppConstants.waitMessage);
	    			showProgress();
				}
	   			
    			
    			Map<String, String> param= new HashMap<String, String>();
    			
    			param.put(AppConstants.keyApiToken, session.getUserApiToken());
    			// Searches send the typed name under keyInput and no role, to the search URL
    			// rather than the list URL.
    			param.put(AppConstants.keyInput, userName);
    			param.put( AppConstants.keyFormat, AppConstants.keyJson );
    			
    			// The answer arrives through onResult like the list fetch, and both share the
    			// same list setup.
    			UserListClient.getInstance(getApplicationContext()).request(responseListener, AppConstants.searchUserUrl,  param);
    			
    		} else{
				
				MessageDialog dialog =new MessageDialog(context,3);
				
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText(getString(R.string.network_conn));
				dialog.show();
						
			}
			
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Calling the adapter on success and showing the dialog box on error
	 */
	@Override
	public void onResult(String tag, String message) {
		try {
			hideProgress();
			// Stops the swipe spinner for both fetches and searches, whatever the tag.
			refreshLayout.setRefreshing(false);
			if(tag.equals("USER")) {
				setupList();
			
		    } else 	if(tag.equals("ELSE")) {
		   		// ELSE and ERROR show the server's own message; any other tag falls through to the
		   		// generic server string.
		   		MessageDialog dialog =new MessageDialog(context,3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText( message );
				dialog.show();
				
			} else 	if(tag.equals("ERROR")) {
				MessageDialog dialog =new MessageDialog(context,3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText( message );
				dialog.show();
				
			} else {
				MessageDialog dialog =new MessageDialog(context,3);
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText( getString(R.string.server) );
				dialog.show();
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * This method hides the progress dialog
	 */
	public final void hideProgress() {
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}		
	}

	/**
	 * This method use to setup the user list 
	 */
	public void setupList() {
		
		try {
			
			// Shared static flag; fetchUsers in onCreate passes it as showLoader, so it affects
			// whether later visits to this screen show a dialog on their first fetch.
			AppConstants.enabledFlag = true;
			recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
			recyclerView.setBackgroundResource(R.drawable.background_media);
			// Rebuilt over the static DataStore.userList each time, so a search result and a full
			// fetch both show whatever that shared list holds when USER arrives.
			adapter = new UserListAdapter(this, DataStore.userList, null );
			
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager llm = new LinearLayoutManager(context);
			recyclerView.setLayoutManager(llm);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);
			
			// Added on the first list only, so refreshes and searches do not stack them; the
			// watcher filters whichever adapter is current.
			if (!listenersAdded) {
				recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new UserItemClickListener(this)));
				
				searchField = (EditText) findViewById(R.id.search_field);
				searchField.addTextChangedListener(new UserSearchWatcher(this));
				listenersAdded = true;
			}
			
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * This method shows the progress dialog
	 */
	public final void showProgress() {
		// Guarded so overlapping requests do not show the dialog twice.
		if(!progressDialog.isShowing()) {
			progressDialog.show();
		}		
	}
	
	@Override
	public void onClick(View v) {
		
		try {
			
			switch (v.getId()) {
			case R.id.search_btn: {
				searchBar.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.search:{
				try {
					if( validateSearchInput() ) {
						// The trimmed name is sent with a null page size and the loader always on.
						searchUsers( userNameField.getText().toString().trim(), null, true );
						userNameField.setText("");
					}
					// Runs whether or not validation passed, so the keyboard closes even when the
					// empty-name dialog appears.
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			 break;
			}
			
			case R.id.search_x:{
				searchBar.setVisibility(View.GONE);
				try {
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// setText fires this field's TextWatchers, so any UserSearchWatcher added in
				// setupList also sees the cleared text.
				searchField.setText("");
				break;
			}
			default:
				break;
			}
			
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
		}
	}

	public final boolean validateSearchInput() {
		try {
			
			// Rejects empty or whitespace-only names; e.g. "  " trims to length 0 and shows the
			// username dialog.
			if(userNameField.getText().toString().trim().length() < 1) {
				
				MessageDialog dialog =new MessageDialog(context,3);				
				dialog.setTitleText(getResources().getString(R.string.oops));
				dialog.setContentText( getResources().getString(R.string.username_name ));
				dialog.show();
				return false;
			}
			return true;
			
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
			return false;
		}
	} 

	public static EditText getSearchField(UserListActivity activity)
	  {
	    return activity.searchField;
	  }

	  /**
	   * Static wrapper that lets code holding the activity start fetchUsers with its own page
	   * size, offset and loader choice.
	   */
	  public static void fetchUsersFor(UserListActivity activity, String pageSize, String offset, boolean showLoader)
	  {
	    activity.fetchUsers(pageSize, offset, showLoader);
	  }

	  /**
	   * Null until the first USER result has run setupList.
	   */
	  public static UserListAdapter getAdapter(UserListActivity activity)
	  {
	    return activity.adapter;
	  }

	
}
