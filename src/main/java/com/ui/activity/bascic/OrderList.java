/*
 * Shows orders in four tabs, each an OrderListFragment given its 1-based tab number as the "index"
 * argument, paged by a ViewPager tied to a TabLayout. The "index" intent extra is also 1-based and
 * picks the starting tab, both at creation and when a new intent reaches the running activity.
 * After the tabs are built an OrderSummaryRequest is sent, and its result is appended to the tab
 * titles. The search menu item opens OrderSearchActivity for the current tab.
 */
package com.ui.activity.bascic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.adapter.TabPagerAdapter;
import com.bean.ProfileInfo;
import com.quarevex.OrderListFragment;
import com.selnovia.common.R;
import com.api.OrderSummaryRequest;
import com.ui.activity.BaseActivity;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends BaseActivity {
    /**
     * 1-based tab number; the pager position is index - 1.
     */
    int index;
    private TabLayout tabs;
    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Base tab titles, kept unchanged so each summary result rebuilds the labels from them rather
     * than appending to earlier ones.
     */
    List<String> titles;
    OrderListFragment fragmentToReceive, fragmentToPick, fragmentDone, fragmentReturn;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        // Elevation and translationZ exist from API 21; setting both to zero removes the toolbar's
        // shadow above the tabs.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0);
            toolbar.setTranslationZ(0);
        }
        tabs = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.ContractQuery_vp);

        index = getIntent().getIntExtra("index", 1);
        initTabs();
        // For example, index 3 selects pager position 2, the third tab.
        pager.setCurrentItem(index - 1);
    }

    public void loadCounts() {
        sendRequest(new OrderSummaryRequest(), null, -1);
    }

    /**
     * Only the third tab's fragment is refreshed; a call made before initTabs has run does
     * nothing.
     */
    public void refreshFragment() {
        if (fragmentDone != null) {
            fragmentDone.onRefresh();
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof OrderSummaryRequest) {
            ProfileInfo info = ((OrderSummaryRequest) request).getSummary();
            // Tab positions follow the order in which initTabs added them, so each summary field
            // appears in parentheses after the matching base title, as title + "(" + value + ")".
            tabs.getTabAt(0).setText(titles.get(0) + "(" + info.getName() + ")");
            tabs.getTabAt(1).setText(titles.get(1) + "(" + info.getPhone() + ")");
            tabs.getTabAt(2).setText(titles.get(2) + "(" + info.getAddress() + ")");
            tabs.getTabAt(3).setText(titles.get(3) + "(" + info.getAvatar() + ")");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fallback here is 4, which selects the fourth tab when no index is given, unlike the
        // 1 used in initView.
        index = intent.getIntExtra("index", 4);
        pager.setCurrentItem(index - 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 1, getString(R.string.order_search2)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the search screen. Converting back to 1-based matches the index
        // values given to the fragments, so pager position 3 gives 4.
        int curTabIndex = pager.getCurrentItem() + 1;
        startActivity(new Intent(this, OrderSearchActivity.class).putExtra("index", curTabIndex));
        return super.onOptionsItemSelected(item);
    }

    private void initTabs() {
        this.titles = new ArrayList<String>();
        this.fragments = new ArrayList<Fragment>();

        fragmentToReceive = new OrderListFragment();
        Bundle bundle1 = new Bundle();
        // Each fragment receives its 1-based tab number; the add order below must match these
        // numbers and the titles.
        bundle1.putInt("index", 1);
        fragmentToReceive.setArguments(bundle1);

        fragmentToPick = new OrderListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("index", 2);
        fragmentToPick.setArguments(bundle2);

        fragmentDone = new OrderListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("index", 3);
        fragmentDone.setArguments(bundle3);

        fragmentReturn = new OrderListFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("index", 4);
        fragmentReturn.setArguments(bundle4);

        fragments.add(fragmentToReceive);
        titles.add(getString(R.string.order_daishouhuo));
        fragments.add(fragmentToPick);
        titles.add(getString(R.string.order_daiqvhuo));
        fragments.add(fragmentDone);
        titles.add(getString(R.string.order_yiwancheng));
        fragments.add(fragmentReturn);
        titles.add(getString(R.string.order_tuihuo));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(pager);
        // Sent last, once titles and tabs exist, because the response handler reads both.
        loadCounts();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public int getTitleId() {
        return R.string.order_manage;
    }
}
