/*
 * Robolectric tests of the Statistics screen against the data a user sees after login. Each test
 * logs in first, then builds the screen with open(), which passes the shop as an intent extra. The
 * figures arrive later, so every test polls with waitUntil before it asserts. One test checks the
 * figures, the chart marker and the button that leaves the screen. Another deletes an order in
 * OrderList and checks that a newly opened screen no longer counts it, and the last checks that a
 * refused load ends in a dialog that closes the screen.
 */
package com.ui.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.AppTestCase;
import com.adapter.TabPagerAdapter;
import com.bean.ShopBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.Chart;
import com.view.ChartMarkerView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.bascic.OrderList;
import com.ui.activity.bascic.OrderListTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StatisticsTest extends AppTestCase {

    /**
     * The ShopBean is stored under its class name as the extra key. setup() takes the activity
     * through create, start and resume, and the shop name set here is what textView1_1 must show.
     */
    private static Statistics open() {
        ShopBean shop = new ShopBean();
        shop.setName("阳光便利店");
        Intent intent = new Intent().putExtra(ShopBean.class.getName(), shop);
        return Robolectric.buildActivity(Statistics.class, intent).setup().get();
    }

    @Test
    public void showsFiguresAndChart() throws Exception {
        login("13800000001");
        final Statistics screen = open();
        final TextView visits = (TextView) screen.findViewById(R.id.textView1_2);
        // The figures load asynchronously; once the visit count appears the load is done, so the
        // assertions below do not race it.
        waitUntil(() -> visits.getText().toString().contains("5230"));
        assertEquals("阳光便利店", ((TextView) screen.findViewById(R.id.textView1_1)).getText().toString());
        // computed from the seeded orders: 10 open, 256.30 paid, 165.20 of it shipped or picked up
        assertEquals("总订单数\n10", text(screen, R.id.textView2_1));
        assertEquals("总销售额\n256.30", text(screen, R.id.textView2_2));
        assertEquals("总收入\n165.20", text(screen, R.id.textView2_3));
        // all 11 goods of the shop; 东北大米, 鲜牛奶 and 洗衣液 have sold
        assertEquals("商品总数\n11", text(screen, R.id.textView5_1));
        assertEquals("已售商品\n3", text(screen, R.id.textView5_2));
        // The chart has no id in the layout; it is the first child the screen added to container.
        LineChart chart = (LineChart) ((LinearLayout) screen.findViewById(R.id.container)).getChildAt(0);
        assertEquals(7, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues().size());
        chart.highlightValue(3, 0); // a tap on the third day's point: 4 days ago, the picked-up order p3
        // mMarker is protected in Chart and this test lives in another package, so the field is
        // read by reflection.
        Field marker = Chart.class.getDeclaredField("mMarker");
        marker.setAccessible(true);
        // The marker text is the day as MM-dd, then a dot, then that day's amount, here 29.9.
        assertEquals(LocalDate.now().minusDays(4).format(DateTimeFormatter.ofPattern("MM-dd")) + ".29.9",
                ((ChartMarkerView) marker.get(chart)).getTvContent().getText().toString());

        screen.findViewById(R.id.button4).performClick();
        // The extra is read under IBrower's simple name with 0 as the default, so a missing extra
        // fails the check just as a wrong value would.
        assertEquals(23, shadowOf(screen).getNextStartedActivity().getIntExtra(IBrower.class.getSimpleName(), 0));
    }

    private static String text(Statistics screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void figuresFollowAnOrderDeletedInTheApp() throws Exception {
        login("13800000001");
        // the order list's returns tab deletes r6 (a closed return application, 39.90 picked up)
        OrderList orders = Robolectric.buildActivity(OrderList.class, new Intent()).setup().get();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.ContractQuery_vp);
        // Index 3 is the fourth tab, the returns. Idling the main looper lets the pager create
        // that page, so getView() below is not null.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView returns = (ListView) ((TabPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.listView);
        waitUntil(() -> OrderListTest.count(returns) == 6);
        OrderListTest.row(returns, 5).findViewById(R.id.button3).performClick();
        // Waiting for the confirmation keeps the Statistics screen from loading before the
        // deletion has finished.
        waitForToast("删除成功");

        final Statistics screen = open();
        // Worked from the first test: 10 - 1 = 9 orders, 256.30 - 39.90 = 216.40 in sales and
        // 165.20 - 39.90 = 125.30 in income, so the removed order counted in all three.
        waitUntil(() -> text(screen, R.id.textView2_1).equals("总订单数\n9"));
        assertEquals("总销售额\n216.40", text(screen, R.id.textView2_2));
        assertEquals("总收入\n125.30", text(screen, R.id.textView2_3));
    }

    @Test
    public void failedLoadOffersRetryLater() throws Exception {
        login("13800000003"); // an owner without a shop: the server refuses the statistics
        final Statistics screen = open();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.retry_later), shadowOf(dialog).getMessage().toString());
        // The positive button must close the screen; idling runs whatever the click posted before
        // isFinishing() is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
