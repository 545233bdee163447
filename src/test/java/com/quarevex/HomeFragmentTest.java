/*
 * Checks Main's home tab against the seeded server: the first page of goods, banners and the
 * message mark; paging by pulling up and refresh by pulling down; toggling goods rows on and off
 * shelf; and the screens opened by rows, banners and buttons. Each test starts with openHome,
 * which logs the owner in and waits for the list to fill. pull simulates a drag on the
 * pull-to-refresh container, row waits for a list child to exist, and status reads a goods status
 * straight from the server.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.AppTestCase;
import com.api.GoodsInfoRequest;
import com.api.GoodsOperateRequest;
import com.bean.Goods;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.Main;
import com.ui.activity.bascic.AYMessage;
import com.ui.activity.commodity.GoodSearchActivity;
import com.ui.activity.goods.GoodsDetail;
import com.ui.activity.qrcode.Scaner;

import f.FileUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends AppTestCase {
    Main main;
    ListView list;

    /** Logs the owner in and opens Main on its home tab, waiting for the goods list. */
    void openHome() throws Exception {
        login("13800000001");
        main = Robolectric.buildActivity(Main.class).setup().get();
        list = (ListView) main.findViewById(R.id.listView);
        // The list fills from a server reply on a background thread, so the test waits instead of
        // reading it at once.
        waitUntil(() -> list.getAdapter().getCount() > 0);
    }

    /** The finger pulls the home page down (dy > 0) or up (dy < 0) and lets go. */
    void pull(int dy) {
        ViewGroup ptr = (ViewGroup) main.findViewById(R.id.ptr);
        // Child 1 of the pull container is taken as its scroll view. Scrolling it to the top or
        // bottom first lets the drag count as a pull down or a pull up.
        ScrollView scroll = (ScrollView) ptr.getChildAt(1);
        scroll.scrollTo(0, dy > 0 ? 0 : scroll.getChildAt(0).getHeight());
        // A downward pull starts near the top and an upward one lower down. The three MOVE steps
        // cover dy in thirds: dy -400 from y 300 passes 167, 34 and -100, then releases at -100.
        int y = dy > 0 ? 20 : 300;
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 3; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 3, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    View row(int position) throws Exception {
        // Rows appear only after layout, so the wait also runs the looper until the child exists;
        // position counts visible children, not adapter items.
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static String status(String goodsId) throws Exception {
        Goods goods = new Goods();
        goods.setId(goodsId);
        // Runs synchronously on the test thread, bypassing the UI.
        return ((GoodsInfoRequest) new GoodsInfoRequest(goods).execute()).getGoods().getStatus();
    }

    @Test
    public void homeShowsBannersGoodsAndPages() throws Exception {
        openHome();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("东北大米 5kg", ((TextView) row(0).findViewById(R.id.goods_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider).getVisibility());
        // the cached marks ("1", "2") differ from the server's newest messages
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_point).getVisibility());

        // Pulling up loads the next page, which adds one item. A second pull finds nothing more,
        // shows the toast and leaves the count at 11.
        pull(-400);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("香皂 3块", ((Goods) list.getAdapter().getItem(10)).getName());
        pull(-400);
        waitForToast(main.getString(R.string.NO_MORE_INFO));
        assertEquals(11, list.getAdapter().getCount());

        // Pulling down refreshes back to the first page and drops the extra item.
        pull(400);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        // Glide is set up by MyGlideModule: its disk cache is the app's image cache directory
        waitUntil(() -> new File(FileUtil.cachePath).list() != null && new File(FileUtil.cachePath).list().length > 0);
    }

    @Test
    public void shelfButtonTogglesTheRow() throws Exception {
        openHome();
        // Row 2 starts with the put-on-shelf label. After the click, the server reports g3 with
        // status "1" and the row's label flips.
        Button shelf = (Button) row(2).findViewById(R.id.goods_shelf);
        assertEquals(main.getString(R.string.view_goods_on_shelf), shelf.getText().toString());
        shelf.performClick();
        waitForToast(main.getString(R.string.upload_success));
        assertEquals("1", status("g3"));
        waitUntil(() -> main.getString(R.string.view_goods_off_shelf).equals(
                ((Button) row(2).findViewById(R.id.goods_shelf)).getText().toString()));

        ((Button) row(0).findViewById(R.id.goods_shelf)).performClick();
        waitForToast(main.getString(R.string.download_success));
        assertEquals("0", status("g1"));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        openHome();
        // Clicking row 1 opens GoodsDetail with position 1 and the g2 goods as a parcelable extra.
        list.performItemClick(row(1), 1, 1);
        Intent detail = waitForStarted(main);
        assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals("g2", ((Goods) detail.getParcelableExtra(Goods.class.getName())).getId());

        // The edit button also starts a screen, carrying an op code and the row's position.
        row(3).findViewById(R.id.goods_edit).performClick();
        detail = waitForStarted(main);
        assertEquals("3", detail.getStringExtra("op"));
        assertEquals(3, detail.getIntExtra("position", -1));

        // The slider's first child is its ViewPager, because SliderLayout adds the pager before
        // the indicator. Clicking a banner page opens the in-app browser for that item.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        banners.getChildAt(0).performClick();
        Intent page = waitForStarted(main);
        assertEquals(IBrower.class.getName(), page.getComponent().getClassName());
        assertEquals(20, page.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("a1", page.getStringExtra("id"));

        main.findViewById(R.id.bt_scan).performClick();
        assertEquals(Scaner.class.getName(), waitForStarted(main).getComponent().getClassName());
        main.findViewById(R.id.bt_msg).performClick();
        assertEquals(AYMessage.class.getName(), waitForStarted(main).getComponent().getClassName());

        // coming back from search reloads the list: a change made meanwhile shows
        main.findViewById(R.id.layout_search).performClick();
        Intent search = waitForStarted(main);
        assertEquals(GoodSearchActivity.class.getName(), search.getComponent().getClassName());
        // The goods change is made directly on the server while search is open. A cancelled result
        // then returns to Main, which must still reload for the change to show.
        new GoodsOperateRequest("g3", "1", 0).execute();
        shadowOf(main).receiveResult(search, Activity.RESULT_CANCELED, null);
        // Waits until the reloaded list again holds ten items and item 2 carries the new status.
        waitUntil(() -> list.getAdapter().getCount() == 10 && "1".equals(((Goods) list.getAdapter().getItem(2)).getStatus()));
    }
}
