/*
 * Shows the same order pager and tab strip inside a fragment, using adapter mode 1. While resumed
 * it listens for a local broadcast whose action is its own class name. OrderListFragment sends
 * that broadcast after an OrderSumRequest, and the three counts go to adapter.updateTabCounts to
 * relabel the tabs. The receiver is registered in onResume and removed in onPause, so it is
 * registered only while the fragment is resumed.
 */
package com.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adapter.OrderPagerAdapter;
import com.selnovia.common.R;
import com.view.NoPreloadViewPager;
import com.view.tab.AdvancedPagerSlidingTabStrip;

public class OrderPagerFragment extends Fragment {

	AdvancedPagerSlidingTabStrip tabs;
	NoPreloadViewPager pager;
	int initialIndex;
	OrderPagerAdapter adapter;

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_order, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the child fragment manager, so the tab fragments belong to this fragment rather
		// than to the activity.
		adapter = new OrderPagerAdapter(getChildFragmentManager(), getActivity(),1);
		pager = (NoPreloadViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabs = (AdvancedPagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setDrawMode(0);
		// The pager becomes visible 150 ms after the views are created, after switching to
		// initialIndex when that is non-zero.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (initialIndex != 0) {
					pager.setCurrentItem(initialIndex);
				}
				pager.setVisibility(View.VISIBLE);
			}
		}, 150);
	}

	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override public void onReceive(Context context, Intent intent) {
			// Keys "1", "2", "3" carry the pending pay, ship and receive counts put by
			// OrderListFragment.
			adapter.updateTabCounts(intent.getStringExtra("1"), intent.getStringExtra("2"), intent.getStringExtra("3"),tabs);
		}
	};

	@Override public void onResume() {
		super.onResume();
		final IntentFilter intentFilter = new IntentFilter(OrderPagerFragment.class.getName());
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, intentFilter);
	}

	@Override public void onPause() {
		super.onPause();
		// Counts broadcast while paused are lost; the tabs update at the next broadcast after
		// resuming.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
	}
}
