/*
 * Lets the user look up transactions by a query sent to the server and then filter the returned
 * list locally. The search click validates the query field, and searchTransactions shows a
 * blocking progress dialog and sends the token, query and format through the shared
 * TransactionSearchClient, which reports back to onResult. A TRANS tag rebuilds the RecyclerView
 * adapter over DataStore.transactionList; any other tag shows an error dialog. Two text fields
 * take part: transactionSearchField holds the server query, while searchField in the collapsible
 * search bar gets a SearchTextWatcher once the first list is shown.
 */
package com.ixmefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SearchTextWatcher;
import unnamed.SessionManager;
import unnamed.TransactionAdapter;
import unnamed.TransactionItemClickListener;
import unnamed.TransactionSearchClient;

public class TransactionActivity extends BaseActivity implements View.OnClickListener,ResponseListener{
	
	public static final String TAG = "TransactionActivity"; 
	/**
	 * Points at this activity itself, set in onCreate, so the client reports results to onResult
	 * here.
	 */
	public ResponseListener responseListener;
	public Context context;
	public SessionManager session;

	public CoordinatorLayout coordinatorLayout;
	public Toolbar toolbar;
	public LinearLayout searchBar;
	public EditText searchField;
	public EditText transactionSearchField;
	public ProgressDialog progressDialog;
	public TransactionAdapter adapter;
	/**
	 * False until the first successful result, guarding the one-time listener setup in setupList.
	 */
	public boolean listenersAdded;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even if a text field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_transaction);
		
		context = this;
		responseListener = this;
		session = new SessionManager(context);
		
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleTransactionSearch);
		
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		
		findViewById(R.id.search_btn).setOnClickListener(this);
		
		findViewById(R.id.search_x).setOnClickListener(this);
		
		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		searchField = (EditText) findViewById(R.id.search_field);
		/*setup the transaction search field*/
		transactionSearchField = (EditText) findViewById(R.id.search_trans);
		
		/*instantiate the progress dialog*/
		progressDialog = new ProgressDialog(this);
		// Back cannot close the dialog; only hideProgress removes it, so every request path must
		// end in onResult.
		progressDialog.setCancelable(false);
		
		/*listener bind to search button*/
		findViewById(R.id.search_btn1).setOnClickListener(this);
	}
	/**
	 * function called to search
	 * transaction based on the transaction query
	 * */
	public final void searchTransactions(String query) {
		try {
			
			// The network check runs first, so with no connection no progress dialog is shown and
			// only the message dialog appears.
			if(AppUtils.instance.isNetworkAvailable(context) ){
				
				progressDialog.setMessage(AppConstants.waitMessage);
    			showProgress();	
    			
    			Map<String, String> params = new HashMap<String, String>();
    			// The session's API token travels with every search; the trimmed query goes under
    			// keyMn and the response format is fixed to JSON.
    			params.put(AppConstants.keyApiToken, session.getUserApiToken());
    			params.put(AppConstants.keyMn, query);
    			params.put(AppConstants.keyFormat, AppConstants.keyJson);
    			
    			// The result comes back through onResult with a tag; the progress dialog stays
    			// up until then.
    			TransactionSearchClient.getInstance(context).request(responseListener, AppConstants.tranSearchUrl, params);
    			
    			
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
			// Hidden before the tag is examined, so the dialog is removed whether the search
			// succeeded or failed.
			hideProgress();
			
			if(tag.equals("TRANS")) {
				setupList();
			
		    } else 	if(tag.equals("ELSE")) {
		   		// ELSE and ERROR both show the server's own message, while an unknown tag falls
		   		// through to the generic server string.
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
	 * This method use to setup the transaction list 
	 */
	public void setupList() {
		
		try {
			
			// Static flag shared through AppConstants; UserListActivity reads it as showLoader for
			// its first fetch in onCreate.
			AppConstants.enabledFlag = true;
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
			
			// A new adapter is built over the static DataStore.transactionList on each TRANS
			// result, since onResult carries only a tag and message; the rows come from that
			// shared list.
			adapter = new TransactionAdapter(context , DataStore.transactionList);

					
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager llm = new LinearLayoutManager(context);
			recyclerView.setLayoutManager(llm);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);
			// Added on the first result only, so a second search does not stack them; the
			// watcher filters whichever adapter is current.
			if (!listenersAdded) {
				recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,recyclerView, 
						new TransactionItemClickListener(this)));
				
				searchField = (EditText) findViewById(R.id.search_field);
				
				searchField.addTextChangedListener(new SearchTextWatcher(this));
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
		// Guarded so a second request while the dialog is up does not show it twice.
		if(!progressDialog.isShowing()) {
			progressDialog.show();
		}		
	}
	
	@Override
	public void onClick(View v) {
		
		try {
			
			switch (v.getId()) {
			case R.id.search_btn:{
				searchBar.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.search_btn1: {
				try {
					
					if(validateSearchInput()) {
						// The query is trimmed before sending, matching validateSearchInput's
						// check, then the field is cleared so the next search starts empty.
						searchTransactions(transactionSearchField.getText().toString().trim());
						transactionSearchField.setText("");
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					}
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					
				} catch (Exception e) {
					// If anything in the search click throws, the query field is still cleared.
					transactionSearchField.setText("");
					ErrorLogger.log(TAG);
					ErrorLogger.logException(e);
					e.printStackTrace();
				}
				
				break;
			}

			case R.id.search_x:{
				searchBar.setVisibility(View.GONE);
				try {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
				} catch (Exception e) {
				}
				
				
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				// setText fires the TextWatchers on this field, so clearing it also reaches any
				// SearchTextWatcher attached in setupList.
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
	/**
	 * This method validates search input entered by the user
	 * if no keyword is entered by the user then it will show
	 * the alert dialog box to the user
	 */
	public final boolean validateSearchInput() {
		try {
			
			// Trimmed length under one rejects empty and whitespace-only input, e.g. "   " becomes
			// "" and shows the dialog.
			if(transactionSearchField.getText().toString().trim().length() < 1) {
				
				MessageDialog dialog =new MessageDialog(context,3);				
				dialog.setTitleText(getString(R.string.oops));
				dialog.setContentText( getString( R.string.enter_trans_search ) );
				dialog.show();
				
				return false;
			}
			return true;
			
		} catch (Exception e) {
			ErrorLogger.log(TAG);
			ErrorLogger.logException(e);
			e.printStackTrace();
			// An exception during validation also blocks the search.
			return false;
		}
	}
	

	public static EditText getSearchField(TransactionActivity activity)
	  {
	    return activity.searchField;
	  }

	  /**
	   * Returns null until the first TRANS result has run setupList.
	   */
	  public static TransactionAdapter getAdapter(TransactionActivity activity)
	  {
	    return activity.adapter;
	  }

}
