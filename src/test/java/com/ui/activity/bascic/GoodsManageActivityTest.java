/*
 * Robolectric test of GoodsManageActivity against the server: the on-sale list, taking one goods
 * item down and putting another up across the two tabs, and the detail and edit buttons. Rows are
 * found by their displayed name, and each toggle is checked both in the list count and through a
 * direct GoodsInfoRequest.
 */
package com.ui.activity.bascic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.AppTestCase;
import com.api.GoodsInfoRequest;
import com.bean.Goods;
import com.selnovia.common.R;
import com.ui.activity.goods.GoodsDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodsManageActivityTest extends AppTestCase {
    GoodsManageActivity manage;
    ListView list;

    /**
     * Unwraps the header adapter so that counts cover data rows only.
     */
    ListAdapter rows() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row of the goods, as the list lays it out (the list's header is child 0). */
    View row(final String name) throws Exception {
        // A one-slot array lets the lambda record the match, because a lambda can only capture
        // effectively final locals.
        final View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.name_tv);
                // The header has no name_tv, so text is null there; the scan does not stop at a
                // match, so the last matching child wins.
                if (text != null && text.getText().toString().equals(name)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String status(String goodsId) throws Exception {
        Goods goods = new Goods();
        goods.setId(goodsId);
        // Reads the status straight from the server, whatever the list shows.
        return ((GoodsInfoRequest) new GoodsInfoRequest(goods).execute()).getGoods().getStatus();
    }

    @Test
    public void listsAndTogglesGoodsOnBothTabs() throws Exception {
        login("13800000001");
        manage = Robolectric.buildActivity(GoodsManageActivity.class).setup().get();
        list = (ListView) manage.findViewById(R.id.listView);
        waitUntil(() -> rows().getCount() > 0);
        assertEquals(10, rows().getCount());

        // Taking down the rice (g1) removes it from this tab, so the count goes from 10 to 9, and
        // its status becomes "0".
        row("东北大米 5kg").findViewById(R.id.button1).performClick();
        waitForToast(manage.getString(R.string.download_success));
        assertEquals(9, rows().getCount());
        assertEquals("0", status("g1"));

        manage.findViewById(R.id.radioButton2).performClick();
        waitUntil(() -> rows().getCount() == 2);
        // Putting the apple (g3) up sets its status to "1" and leaves one row: the rice moved here
        // earlier, which row() then finds for the detail and edit buttons.
        row("红富士苹果 2.5kg").findViewById(R.id.button1).performClick();
        waitForToast(manage.getString(R.string.upload_success));
        assertEquals("1", status("g3"));
        assertEquals(1, rows().getCount());

        row("东北大米 5kg").findViewById(R.id.button3).performClick();
        assertEquals(GoodsDetail.class.getName(), waitForStarted(manage).getComponent().getClassName());

        row("东北大米 5kg").findViewById(R.id.button2).performClick(); // 编辑
        Intent edit = waitForStarted(manage);
        assertEquals(GoodsDetail.class.getName(), edit.getComponent().getClassName());
        // Edit opens GoodsDetail with op "3" and the goods as a parcel.
        assertEquals("3", edit.getStringExtra("op"));
        assertEquals("g1", ((Goods) edit.getParcelableExtra(Goods.class.getName())).getId());
    }
}
