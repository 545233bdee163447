/*
 * Tests the goods search screen end to end: a keyword search fills the result list, tapping a
 * result opens GoodsDetail, and the row's shelf, edit and share buttons act as on the home list.
 * The list wraps its data in a HeaderViewListAdapter, so counts and items are read from the
 * wrapped adapter, while performItemClick takes list positions that include the header rows.
 */
package com.ui.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.AppTestCase;
import com.api.GoodsInfoRequest;
import com.bean.Goods;
import com.selnovia.common.R;
import com.ui.activity.goods.GoodsDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodSearchActivityTest extends AppTestCase {

    @Test
    public void searchFindsGoodsAndOpensIt() throws Exception {
        login("13800000001");
        GoodSearchActivity search = Robolectric.buildActivity(GoodSearchActivity.class).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.listView);
        // Captured once before searching; the test assumes the screen refills this same adapter
        // rather than installing a new one.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ((EditText) search.findViewById(R.id.editText1)).setText("牛奶");
        search.findViewById(R.id.textView).performClick();
        waitUntil(() -> rows.getCount() > 0);
        assertEquals(1, rows.getCount());
        assertEquals("g2", ((Goods) rows.getItem(0)).getId());

        // Position 1 rather than 0, because list positions count the header rows that the wrapped
        // adapter leaves out.
        list.performItemClick(null, 1, 1);
        Intent detail = waitForStarted(search);
        assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("鲜牛奶 1L", ((Goods) detail.getParcelableExtra(Goods.class.getName())).getName());

        // 行内按钮同首页：下架改服务器和这一行，编辑打开详情，分享打开分享
        View row = rows.getView(0, null, list);
        row.findViewById(R.id.goods_shelf).performClick();
        waitForToast(search.getString(R.string.download_success));
        // Taking the goods off the shelf sets status "0" both on the row's item and on the server.
        assertEquals("0", ((Goods) rows.getItem(0)).getStatus());
        assertEquals("0", ((GoodsInfoRequest) new GoodsInfoRequest((Goods) rows.getItem(0)).execute()).getGoods().getStatus());
        row.findViewById(R.id.goods_edit).performClick();
        // The edit button opens the detail screen with op "3".
        assertEquals("3", waitForStarted(search).getStringExtra("op"));
        row.findViewById(R.id.goods_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, waitForStarted(search).getAction());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        login("13800000001");
        GoodSearchActivity search = Robolectric.buildActivity(GoodSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText1)).setText("  ");
        search.findViewById(R.id.textView).performClick();
        waitForToast(search.getString(R.string.SEARCH_KEY_IS_NULL));
        ListView list = (ListView) search.findViewById(R.id.listView);
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
