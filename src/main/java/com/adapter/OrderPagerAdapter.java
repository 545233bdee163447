/*
 * Supplies the six order tabs to a ViewPager. getItem creates an OrderListFragment for the
 * position with LOAD_ALL set, and getPageTitle reads TITLES. updateTabCounts writes the counts
 * onto the tab strip at the positions whose titles match them.
 */
package com.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnovia.common.R;
import com.ui.activity.order.OrderListFragment;
import com.view.tab.AdvancedPagerSlidingTabStrip;

/**
 * 订单页签：全部、待发货、待付款、待收货、已完成、已关闭。
 * 第 i 页是 OrderListFragment.newInstance(i)，全部页也在显示时加载（LOAD_ALL）；OrderListFragment 把第 1、2 页对调成 PAGE_PAID、PAGE_UNPAID，
 * 标题按它实际显示的订单排。
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    static final int[] TITLES = {R.string.view_order_all, R.string.view_order_paid, R.string.view_order_unpaid,
            R.string.view_order_shipped, R.string.view_order_done, R.string.view_order_closed};

    final Activity activity;
    /**
     * 调用方给的模式（订单管理页 3，嵌入的页签 1），这里只保存。
     */
    final int mode;

    public OrderPagerAdapter(FragmentManager fm, Activity activity, int mode) {
        super(fm);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = OrderListFragment.newInstance(position);
        // Requires newInstance to have attached an arguments Bundle. The flag is set on every
        // page, not only the first.
        page.getArguments().putBoolean("LOAD_ALL", true);
        return page;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(TITLES[position]);
    }

    /**
     * 把待付款、待发货、待收货的订单数显示在对应页签上。
     */
    public void updateTabCounts(String unpaid, String paid, String shipped, AdvancedPagerSlidingTabStrip tabs) {
        // Tab indices follow TITLES, so paid goes to tab 1 and unpaid to tab 2, even though unpaid
        // is the first parameter.
        tabs.setTabCount(1, paid);
        tabs.setTabCount(2, unpaid);
        tabs.setTabCount(3, shipped);
    }
}
