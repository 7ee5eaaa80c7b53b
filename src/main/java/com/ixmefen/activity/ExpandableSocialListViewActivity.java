/*
 * Shows the recharge commission per operator type in an expandable list whose groups expand and
 * collapse with animation. onCreate wires the group taps, then, when a network is present, asks
 * CommissionListManager for the list, which answers through onResult. On code "COMM", onResult
 * builds a CommissionAdapter from DataStore.commissionList; any other code shows the message. The
 * adapter maps sections to groups and their providers to child rows. Each child shows either one
 * flat commission or one line per slab.
 */
package com.ixmefen.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixmefen.R;
import com.ixmefen.view.AnimatedExpandableListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.CommissionListManager;
import unnamed.CommissionProvider;
import unnamed.CommissionSlab;
import unnamed.DataStore;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.Section;
import unnamed.SessionManager;

/**
 * Recharge commission: one group per operator type; tapping a group opens its providers with
 * their commission or slabs.
 */
public class ExpandableSocialListViewActivity extends BaseActivity implements ResponseListener {

	/**
	 * Tag written to the error log before each logged exception.
	 */
	public static final String TAG = ExpandableSocialListViewActivity.class.getSimpleName();

	/**
	 * The animated list whose groups are toggled by hand below.
	 */
	public AnimatedExpandableListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.titleRechargeCommission);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));

		listView = (AnimatedExpandableListView) findViewById(R.id.listView);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int group, long id) {
				// The group's current state picks the animation: an expanded group collapses, a
				// collapsed one expands.
				if (listView.isGroupExpanded(group)) {
					listView.collapseGroupWithAnimation(group);
				} else {
					listView.expandGroupWithAnimation(group);
				}
				// Returning true consumes the tap, so the list's own expand or collapse does not
				// run on top of the animated one.
				return true;
			}
		});

		// Offline, no request is sent and the list stays empty behind the message.
		if (AppUtils.instance.isNetworkAvailable(getApplicationContext())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(AppConstants.keyApiToken, new SessionManager(getApplicationContext()).getUserApiToken());
			params.put(AppConstants.keyFormat, AppConstants.keyJson);
			CommissionListManager.getInstance(getApplicationContext()).fetchCommissions(this, AppConstants.commissionUrl, params);
		} else {
			showMessage(getString(R.string.network_conn));
		}
	}

	@Override
	public void onResult(String code, String message) {
		try {
			// Only "COMM" means DataStore.commissionList is ready; any other code is shown as
			// text.
			if (code.equals("COMM")) {
				listView.setAdapter(new CommissionAdapter(DataStore.commissionList));
			} else {
				showMessage(message);
			}
		} catch (Exception e) {
			ErrorLogger.log(TAG); ErrorLogger.logException(e); e.printStackTrace();
		}
	}

	public void showMessage(String message) {
		MessageDialog dialog = new MessageDialog(this, 3);
		dialog.setTitleText(getString(R.string.oops));
		dialog.setContentText(message);
		dialog.show();
	}

	/** Groups are the sections, rows their providers. */
	public class CommissionAdapter extends AnimatedExpandableListView.GroupAdapter {
		/**
		 * The adapter reads the list it is handed; it does not copy it.
		 */
		public final List<Section> sections;

		public CommissionAdapter(List<Section> sections) {
			this.sections = sections;
		}

		@Override
		public int getGroupCount() {
			return sections.size();
		}

		@Override
		public Section getGroup(int group) {
			return sections.get(group);
		}

		@Override
		public CommissionProvider getChild(int group, int child) {
			return sections.get(group).getChildren().get(child);
		}

		/**
		 * Ids are plain positions, which matches hasStableIds returning false.
		 */
		@Override
		public long getGroupId(int group) {
			return group;
		}

		@Override
		public long getChildId(int group, int child) {
			return child;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int group, int child) {
			// Child rows only display values; they cannot be selected.
			return false;
		}

		@Override
		public int getRealChildrenCount(int group) {
			// The child count comes from the section's children list, the same list getChild
			// indexes.
			return sections.get(group).getChildren().size();
		}

		@Override
		public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated only when none is offered.
			View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_commission_group, parent, false);
			((TextView) view.findViewById(R.id.group_name)).setText(getGroup(group).getName());
			((TextView) view.findViewById(R.id.group_count)).setText(String.valueOf(getGroup(group).getCount()));
			return view;
		}

		@Override
		public View getRealChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_commission_child, parent, false);
			CommissionProvider provider = getChild(group, child);
			((TextView) view.findViewById(R.id.child_name)).setText(provider.getProviderName());
			StringBuilder commission = new StringBuilder();
			// For a slab provider, each slab becomes one line. For example, min 10, max 99 and a 2
			// percent commission give the rupee prefix, then "10 - 99 : 2 %", then a newline.
			if (provider.isSlab()) {
				for (CommissionSlab slab : provider.getSlabs()) {
					commission.append(AppConstants.rupeePrefix).append(slab.getMin()).append(" - ").append(slab.getMax())
							.append(" : ").append(rate(slab.getCommission(), slab.isPercent())).append('\n');
				}
			} else {
				commission.append(rate(provider.getCommission(), provider.isPercent()));
			}
			((TextView) view.findViewById(R.id.child_commission)).setText(commission.toString().trim());
			return view;
		}

		public String rate(String commission, boolean percent) {
			// A percent rate is suffixed with " %", for example "2.5 %"; a flat rate is prefixed
			// with the rupee prefix instead.
			return percent ? commission + " %" : AppConstants.rupeePrefix + commission;
		}
	}
}
