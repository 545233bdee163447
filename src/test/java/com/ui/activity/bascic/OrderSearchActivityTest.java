/*
 * Robolectric tests of OrderSearchActivity, opened for one tab through the index extra and
 * searched by typing a keyword and firing the IME search action. Results are read with
 * OrderListTest's count and row helpers, which skip the list's header.
 */
package com.ui.activity.bascic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.AppTestCase;
import com.bean.Order;
import com.selnovia.common.R;
import com.ui.activity.IBrower;

import org.junit.Test;
import org.robolectric.Robolectric;

/** OrderSearchActivity: one tab's orders by keyword, with the delete, cancel and open actions. */
public class OrderSearchActivityTest extends AppTestCase {

    /**
     * Logs in first so the screen's requests carry the account; the search is triggered by the IME
     * search action on the keyword field.
     */
    OrderSearchActivity search(int index, String keyword) throws Exception {
        login("13800000001");
        OrderSearchActivity screen = Robolectric.buildActivity(OrderSearchActivity.class,
                new Intent().putExtra("index", index)).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.editText1);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    @Test
    public void searchTabByKeywordAndOpen() throws Exception {
        // Index 2 limits the search to the orders awaiting pickup.
        OrderSearchActivity screen = search(2, "鲜牛奶");
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitUntil(() -> OrderListTest.count(list) > 0);
        // only the order to pick up: the refunded milk orders belong to other tabs
        assertEquals(1, OrderListTest.count(list));
        assertEquals("p2", ((Order) list.getAdapter().getItem(1)).getId());

        // An item click at position 1 opens IBrower with 7 and p2's id.
        list.performItemClick(OrderListTest.row(list, 0), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(IBrower.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("p2", detail.getStringExtra("id"));
    }

    @Test
    public void deleteAndCancelFoundReturns() throws Exception {
        // Index 4 searches the returns tab; two return orders match the rice keyword.
        OrderSearchActivity screen = search(4, "东北大米");
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitUntil(() -> OrderListTest.count(list) == 2);
        // r2 (平台驳回) can be cancelled, r6 (关闭) deleted
        assertEquals("r6", ((Order) list.getAdapter().getItem(2)).getId());
        // row(list, 1) is r6 at adapter position 2; deleting it leaves only r2.
        OrderListTest.row(list, 1).findViewById(R.id.button3).performClick();
        waitForToast("删除成功");
        waitUntil(() -> OrderListTest.count(list) == 1);
        assertEquals("r2", ((Order) list.getAdapter().getItem(1)).getId());

        View r2 = OrderListTest.row(list, 0);
        // Cancelling r2 empties the results, and neither order remains in the server's return
        // list.
        r2.findViewById(R.id.button3).performClick();
        waitForToast("已取消退货申请");
        waitUntil(() -> OrderListTest.count(list) == 0);
        assertTrue(!OrderListTest.returns().contains("r2"));
        assertTrue(!OrderListTest.returns().contains("r6"));
    }
}
