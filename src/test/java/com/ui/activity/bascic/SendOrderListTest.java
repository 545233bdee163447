/*
 * Robolectric tests of SendOrderList, whose pager holds a list of ongoing deliveries (tab 0) and a
 * list of finished ones (tab 1). Setup waits until both lists have rows, ids reads the order ids
 * past the header, and status asks the server directly. Both actions on a delivery move it from
 * the ongoing list to the finished list and set a new status.
 */
package com.ui.activity.bascic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.AppTestCase;
import com.adapter.TabPagerAdapter;
import com.api.BillOrderListRequest;
import com.bean.ConfigBean;
import com.bean.Order;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.qrcode.Scaner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** SendOrderList: deliveries in progress and done, the two actions on a delivery, the scanner. */
public class SendOrderListTest extends AppTestCase {
    SendOrderList screen;
    ListView ongoing;
    ListView history;

    @Before
    public void open() throws Exception {
        login("13800000001");
        screen = Robolectric.buildActivity(SendOrderList.class, new Intent()).setup().get();
        ongoing = list(0);
        history = list(1);
    }

    ListView list(int tab) throws Exception {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.ContractQuery_vp);
        // getItem returns the tab's fragment, whose view holds the list.
        final ListView list = (ListView) ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.listView);
        waitUntil(() -> OrderListTest.count(list) > 0);
        return list;
    }

    static String status(String id) throws Exception {
        ConfigBean query = new ConfigBean();
        // Checks types 1 and 2 in turn with the same ConfigBean and returns the status of the
        // first order with the id, or null if neither list has it.
        for (int type = 1; type <= 2; type++) {
            query.setTotal(type);
            for (Order o : ((BillOrderListRequest) new BillOrderListRequest(query).execute()).getBillOrders()) {
                if (o.getId().equals(id)) return String.valueOf(o.getStatus());
            }
        }
        return null;
    }

    static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        // Adapter position i + 1 skips the header.
        for (int i = 0; i < OrderListTest.count(list); i++) ids.add(((Order) list.getAdapter().getItem(i + 1)).getId());
        return ids;
    }

    @Test
    public void listsOpenAndScanner() throws Exception {
        assertEquals("[d1, d2]", ids(ongoing).toString());
        assertEquals("[d3, d4]", ids(history).toString());
        // Row 1 at position 2 is d2; a delivery opens IBrower with 22.
        ongoing.performItemClick(OrderListTest.row(ongoing, 1), 2, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(22, detail.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("d2", detail.getStringExtra("id"));

        // The menu item with id 0 opens the QR scanner.
        screen.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals(Scaner.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deliveredAction() throws Exception {
        // button1 marks d2 as delivered: the ongoing list becomes [d1], the history gains d2, and
        // its status is "3".
        OrderListTest.row(ongoing, 1).findViewById(R.id.button1).performClick();
        waitForToast("操作成功");
        waitUntil(() -> ids(ongoing).toString().equals("[d1]") && ids(history).size() == 3);
        assertEquals("3", status("d2"));
    }

    @Test
    public void problemActionWithReason() throws Exception {
        OrderListTest.row(ongoing, 1).findViewById(R.id.button2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason only shows the prompt and keeps the dialog open; with a
        // reason the dialog closes, d2 moves like in the delivered action, and its status becomes
        // "4".
        dialog.findViewById(R.id.button1).performClick();
        waitForToast("请输入原因");
        ((EditText) dialog.findViewById(R.id.editText)).setText("少送一箱");
        dialog.findViewById(R.id.button1).performClick();
        waitForToast("操作成功");
        waitUntil(() -> !dialog.isShowing() && ids(ongoing).toString().equals("[d1]") && ids(history).size() == 3);
        assertEquals("4", status("d2"));
    }
}
