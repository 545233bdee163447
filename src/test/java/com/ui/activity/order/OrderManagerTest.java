/*
 * Exercises the order screens: the tab strip of OrderManager, the lists in its pager pages, a row
 * click that opens the order detail, OrderSearch, and OrderPagerFragment hosted on its own. Pages
 * are found by the tag form that FragmentPagerAdapter gives them, "android:switcher:" plus the
 * pager id and the page index. list waits until a page's list has rows, because orders arrive from
 * the server after the page shows.
 */
package com.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.AppTestCase;
import com.bean.Order;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.bascic.OrderListTest;
import com.view.NoPreloadViewPager;
import com.view.tab.AdvancedPagerSlidingTabStrip;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** OrderManager's order tabs, the embedded OrderPagerFragment with its counts, and OrderSearch. */
public class OrderManagerTest extends AppTestCase {

    /**
     * The tab strip's children are the tab labels in order, so i is the tab index; once counts
     * load, a label can carry a count in brackets.
     */
    static String tab(View root, int i) {
        return ((TextView) ((AdvancedPagerSlidingTabStrip) root.findViewById(R.id.tabs)).getChildAt(i)).getText().toString();
    }

    /** The list of a tab of the pager, once it holds rows. */
    static ListView list(View page) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.pull);
        waitUntil(() -> OrderListTest.count(list) > 0);
        return list;
    }

    static Order first(ListView list) {
        // The first order sits at adapter position 1, and the row clicks below also pass position
        // 1.
        return (Order) list.getAdapter().getItem(1);
    }

    @Test
    public void orderTabsOpenAndSearch() throws Exception {
        login("13800000001");
        OrderManager screen = Robolectric.buildActivity(OrderManager.class, new Intent()).setup().get();
        // Gives posted work 200 ms of main-looper time, so the first page's fragment is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View root = screen.findViewById(android.R.id.content);
        assertEquals("全部", tab(root, 0));
        assertEquals("待发货", tab(root, 1));
        assertEquals("已关闭", tab(root, 5));
        // the 全部 tab it opens on shows its orders without a pull
        assertEquals(5, OrderListTest.count(list(screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView())));

        ((AdvancedPagerSlidingTabStrip) root.findViewById(R.id.tabs)).getChildAt(2).performClick();
        NoPreloadViewPager pager = (NoPreloadViewPager) screen.findViewById(R.id.pager);
        ListView unpaid = list(screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView());
        assertEquals(1, OrderListTest.count(unpaid));
        assertEquals("DD20241201001", first(unpaid).getOrderId());
        assertEquals(2, pager.getCurrentItem());

        // Clicking the first unpaid order starts IBrower with page 7 and the order id as extras.
        unpaid.performItemClick(OrderListTest.row(unpaid, 0), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(IBrower.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("DD20241201001", detail.getStringExtra("id"));

        // Calling Click with no view starts OrderSearch.
        screen.Click(null);
        Intent searchIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderSearch.class.getName(), searchIntent.getComponent().getClassName());
        OrderSearch search = Robolectric.buildActivity(OrderSearch.class, searchIntent).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.editText1);
        edit.setText("孙");
        // The IME search action runs the query for the typed text, and exactly one order matches
        // it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = list(search.findViewById(R.id.container));
        assertEquals(1, OrderListTest.count(found));
        assertEquals("DD20241202002", first(found).getOrderId());
    }

    @Test
    public void pagerFragmentShowsCounts() throws Exception {
        login("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when root is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderPagerFragment()).commitNow();
        final View root = host.findViewById(android.R.id.content);
        // Counts are filled in only after the server answers, so the test waits on one label; the
        // first tab never carries a count.
        waitUntil(() -> tab(root, 1).equals("待发货(1)"));
        assertEquals("待付款(1)", tab(root, 2));
        assertEquals("待收货(1)", tab(root, 3));
        assertEquals("全部", tab(root, 0));
    }
}
