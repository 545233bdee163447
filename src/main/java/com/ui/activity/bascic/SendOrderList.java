/*
 * Shows delivery orders in two tabs, each a SendOrderListFragment given its 1-based tab number as
 * the "index" argument, paged by a ViewPager bound to a TabLayout. The first tab is selected at
 * start. The menu holds one scan icon, and any menu selection opens the Scaner activity.
 * refreshFragment reloads the history tab.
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
import com.quarevex.SendOrderListFragment;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.qrcode.Scaner;

import java.util.ArrayList;
import java.util.List;

public class SendOrderList extends BaseActivity {
    int index;
    private TabLayout tabs;
    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    List<String> titles;
    SendOrderListFragment fragmentIng, fragmentHistory;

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
        index = getIntent().getIntExtra("index", 5);
        initTabs();
        // Starts on the first tab whatever index extra was read above.
        pager.setCurrentItem(0);
    }

    private void initTabs() {
        this.titles = new ArrayList<String>();
        this.fragments = new ArrayList<Fragment>();

        fragmentIng = new SendOrderListFragment();
        Bundle bundle1 = new Bundle();
        // Fragment arguments and the add order below must match: 1 is the first tab and 2 the
        // second, with titles added in the same order.
        bundle1.putInt("index", 1);
        fragmentIng.setArguments(bundle1);

        fragmentHistory = new SendOrderListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("index", 2);
        fragmentHistory.setArguments(bundle2);

        fragments.add(fragmentIng);
        titles.add(getString(R.string.sending_order_ing));
        fragments.add(fragmentHistory);
        titles.add(getString(R.string.sending_order_history));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(pager);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_order_list;
    }

    @Override
    public int getTitleId() {
        return R.string.sending_order;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has an empty title and shows only its scan icon, placed in the toolbar when
        // there is room.
        menu.add(0, 0, 1, "")
                .setIcon(R.drawable.scanning).setVisible(true)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    public void refreshFragment() {
        // Only the history tab is reloaded; a call made before initTabs has run does nothing.
        if (fragmentHistory != null) {
            fragmentHistory.onRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, Scaner.class));
        return super.onOptionsItemSelected(item);
    }

}
