/*
 * Robolectric tests of OrderList, a ViewPager of four order tabs whose titles carry counts. Setup
 * logs in, opens the screen and waits until the returns tab reads 退货(6), which shows the counts
 * have loaded. count and row skip the pull header that wraps every list, and the search and
 * delivery tests reuse them. Each action is checked both on screen and through direct list
 * requests to the server.
 */
package com.ui.activity.bascic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.AppTestCase;
import com.api.ReturnOrderListRequest;
import com.api.SpOrderListRequest;
import com.bean.ConfigBean;
import com.bean.Order;
import com.selnovia.common.R;
import com.ui.activity.IBrower;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** OrderList: the four order tabs with their counts, a tab's orders, deleting and cancelling returns. */
public class OrderListTest extends AppTestCase {
    OrderList screen;
    TabLayout tabs;

    @Before
    public void open() throws Exception {
        login("13800000001");
        screen = Robolectric.buildActivity(OrderList.class, new Intent()).setup().get();
        tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        waitUntil(() -> tab(3).equals("退货(6)"));
    }

    String tab(int i) {
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    /** The list of the tab shown, once it holds rows. */
    ListView shownList() throws Exception {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.ContractQuery_vp);
        // getItem on the pager adapter returns the fragment of the current page, whose view holds
        // that page's list.
        final View page = ((com.adapter.TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        waitUntil(() -> count((ListView) page.findViewById(R.id.listView)) > 0);
        return (ListView) page.findViewById(R.id.listView);
    }

    /** The rows the list holds, without the pull header and footer. */
    public static int count(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Row i of the list (position 0 is the pull header). */
    public static View row(ListView list, int i) {
        // Position i + 1 skips the header, and a null convertView makes the adapter build a fresh
        // row view, so row(list, 0) is the first order.
        return list.getAdapter().getView(i + 1, null, list);
    }

    static List<String> ids(List<Order> orders) {
        List<String> ids = new ArrayList<>();
        for (Order o : orders) ids.add(o.getId());
        return ids;
    }

    static List<String> returns() throws Exception {
        // A default ConfigBean requests the return orders.
        return ids(((ReturnOrderListRequest) new ReturnOrderListRequest(new ConfigBean()).execute()).getOrders());
    }

    @Test
    public void tabsShowCountsAndOrders() throws Exception {
        assertEquals("待收货(1)", tab(0));
        assertEquals("待取货(1)", tab(1));
        assertEquals("已完成(1)", tab(2));
        ListView list = shownList();
        assertEquals(1, count(list));
        // Adapter position 1 is the first order, after the header at 0.
        assertEquals("p1", ((Order) list.getAdapter().getItem(1)).getId());

        list.performItemClick(row(list, 0), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(IBrower.class.getName(), detail.getComponent().getClassName());
        // An order opens IBrower with 7 under IBrower's simple name, and with its id.
        assertEquals(7, detail.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("p1", detail.getStringExtra("id"));

        ((ViewPager) screen.findViewById(R.id.ContractQuery_vp)).setCurrentItem(3);
        // With page 3 shown, the menu item with id 0 opens the search with index 4, one more than
        // the page.
        screen.onOptionsItemSelected(new RoboMenuItem(0));
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(4, search.getIntExtra("index", 0));

        // the back icon goes back, it is not the search item
        Toolbar bar = (Toolbar) screen.findViewById(R.id.title_bar);
        // Clicks every ImageButton in the toolbar, which is the navigation icon; the screen must
        // finish without starting the search.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void opensOnTheTabAskedFor() throws Exception {
        ActivityController<OrderList> third = Robolectric.buildActivity(OrderList.class, new Intent().putExtra("index", 3)).setup();
        ViewPager pager = (ViewPager) third.get().findViewById(R.id.ContractQuery_vp);
        // index is one-based: 3 selects page 2, and a new Intent with index 2 moves the open
        // screen to page 1.
        assertEquals(2, pager.getCurrentItem());
        third.newIntent(new Intent().putExtra("index", 2));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void deleteClosedReturn() throws Exception {
        ((ViewPager) screen.findViewById(R.id.ContractQuery_vp)).setCurrentItem(3);
        ListView list = shownList();
        assertEquals(6, count(list));
        // r6 (退款退货关闭) is the sixth row; its button deletes the order
        View r6 = row(list, 5);
        assertEquals("删除订单", ((android.widget.Button) r6.findViewById(R.id.button3)).getText().toString());
        r6.findViewById(R.id.button3).performClick();
        waitForToast("删除成功");
        // The tab count drops to 5, and r6 is gone from the server's list.
        waitUntil(() -> tab(3).equals("退货(5)"));
        assertTrue(!returns().contains("r6"));
        assertEquals(5, returns().size());
    }

    @Test
    public void cancelReturnApplication() throws Exception {
        ((ViewPager) screen.findViewById(R.id.ContractQuery_vp)).setCurrentItem(3);
        ListView list = shownList();
        View r1 = row(list, 0);
        assertEquals("取消申请", ((android.widget.Button) r1.findViewById(R.id.button3)).getText().toString());
        r1.findViewById(R.id.button3).performClick();
        waitForToast("已取消退货申请");
        // A cancelled application leaves the returns tab and adds one to the completed tab (1 to
        // 2); the server then lists r1 among the orders requested with sort field "3".
        waitUntil(() -> tab(3).equals("退货(5)") && tab(2).equals("已完成(2)"));
        assertTrue(!returns().contains("r1"));
        ConfigBean done = new ConfigBean();
        done.setSortField("3");
        assertTrue(ids(((SpOrderListRequest) new SpOrderListRequest(done).execute()).getOrders()).contains("r1"));
    }
}
