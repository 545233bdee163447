/*
 * Hosts the order tabs in a NoPreloadViewPager under a tab strip, built from OrderPagerAdapter
 * with mode 3. Two delayed tasks follow setup. At 150 ms the pager switches to initialIndex when
 * it is non-zero and is made visible. At 200 ms, if the intent carries INDEX 1, IBrower page 7
 * opens for the order in the intent. Click opens OrderSearch.
 */
package com.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;

import com.adapter.OrderPagerAdapter;
import com.bean.Order;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.view.NoPreloadViewPager;
import com.view.tab.AdvancedPagerSlidingTabStrip;

public class OrderManager extends BaseActivity {
	AdvancedPagerSlidingTabStrip tabs;
	NoPreloadViewPager pager;
	int initialIndex;
	OrderPagerAdapter adapter;

	@Override public int getTitleId() {
		return R.string.order_manager;
	}

	@Override public int getLayoutId() {
		return R.layout.activity_order_manager;
	}

	@Override public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		adapter = new OrderPagerAdapter(getSupportFragmentManager(), this, 3);
		pager = (NoPreloadViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabs = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setDrawMode(1);
		// Switches to the wanted tab before making the pager visible, so the first tab is not
		// shown first when another one is wanted.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (initialIndex != 0) {
					pager.setCurrentItem(initialIndex);
				}
				pager.setVisibility(View.VISIBLE);
			}
		}, 150);
		 new Handler().postDelayed(new Runnable() {
		 @Override public void run() {
		 // With INDEX 1 the intent must carry an Order parcelable under Order's class name; both
		 // its id and the order itself are passed to IBrower page 7.
		 if (getIntent().getIntExtra("INDEX", 0) == 1) {
		 startActivity(new Intent(OrderManager.this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 7).putExtra("id", ((Order)
				 getIntent().getParcelableExtra(Order.class.getName())).getOrderId())
				 .putExtra(Order.class.getName(), (Parcelable) getIntent().getParcelableExtra(Order.class.getName())));
			 }
		 }
		}, 200);
	}

	public void Click(View view) {
		startActivity(new Intent(this, OrderSearch.class));
	}
}
