/*
 * Tests GoodsDetail's three tabs and its load failure, and provides helpers that
 * GoodsDetailEditTest reuses. detailOf builds an intent with a Goods carrying only an id and an
 * optional op; open builds the screen and waits until its pager has an adapter, which marks the
 * goods as loaded. status reads a goods' current shelf status from the server. Tests check both
 * the visible views and side effects such as the clipboard, saved files, the home list and started
 * intents.
 */
package com.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.AppTestCase;
import com.api.GoodsInfoRequest;
import com.bean.Goods;
import com.liji.imagezoom.util.ImageZoom;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.Main;

import f.FileUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoodsDetailTest extends AppTestCase {

    static Intent detailOf(String goodsId, String op) {
        Goods goods = new Goods();
        goods.setId(goodsId);
        Intent intent = new Intent().putExtra(Goods.class.getName(), goods);
        // A null op leaves the extra out entirely; from the home list the screen opens on tab 0,
        // while op "3" opens the share tab at index 2.
        return op == null ? intent : intent.putExtra("op", op);
    }

    /** Opens the detail screen and waits until the goods has loaded into its pager. */
    static GoodsDetail open(Intent intent) throws Exception {
        final GoodsDetail detail = Robolectric.buildActivity(GoodsDetail.class, intent).setup().get();
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_FindFragment_pager);
        waitUntil(() -> pager.getAdapter() != null);
        return detail;
    }

    static String status(String goodsId) throws Exception {
        // Goes through an intent extra to obtain a Goods that carries only the id.
        return ((GoodsInfoRequest) new GoodsInfoRequest(detailOf(goodsId, null).getParcelableExtra(Goods.class.getName()))
                .execute()).getGoods().getStatus();
    }

    @Test
    public void opensOnTheShareTabAndSharesTheMaterial() throws Exception {
        login("13800000001");
        final GoodsDetail detail = open(detailOf("g1", "3"));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_FindFragment_pager)).getCurrentItem());
        assertTrue(((RadioButton) detail.findViewById(R.id.radio2)).isChecked());

        final View share = detail.shareFragment.getView();
        final String text = "好米推荐：东北大米5kg只要39.9元！";
        waitUntil(() -> text.equals(((TextView) share.findViewById(R.id.textView)).getText().toString()));
        // The share material has two images; downloading saves them as g1_s1.png and g1_s2.png in
        // FileUtil.saveDir.
        assertEquals(2, ((GridView) share.findViewById(R.id.gridview)).getAdapter().getCount());

        share.findViewById(R.id.copy_tv).performClick();
        waitForToast(detail.getString(R.string.copy_to_board));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.findViewById(R.id.download_tv).performClick();
        waitForToast(detail.getString(R.string.download_to_file));
        waitUntil(() -> new File(FileUtil.saveDir, "g1_s1.png").exists() && new File(FileUtil.saveDir, "g1_s2.png").exists());

        share.findViewById(R.id.share_tv).performClick();
        Intent chooser = waitForStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT; its text is checked separately
        // from the copied text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("东北大米 5kg"));

        // material given as HTML (鲜牛奶) shows in the web view
        final WebView web = (WebView) open(detailOf("g2", "3")).shareFragment.getView().findViewById(R.id.webview);
        // For goods whose material is HTML, the web view is filled through loadDataWithBaseURL
        // rather than a URL.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(web.isShown());
    }

    @Test
    public void infoTabShowsTheGoodsAndItsShelfToggleReachesHome() throws Exception {
        login("13800000001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        final ListView homeList = (ListView) main.findViewById(R.id.listView);
        waitUntil(() -> homeList.getChildCount() > 1);
        // Home list position 1 holds g2, which the status checks below rely on.
        homeList.performItemClick(homeList.getChildAt(1), 1, 1);
        final GoodsDetail detail = open(waitForStarted(main));
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.vp_FindFragment_pager)).getCurrentItem());

        final View info = detail.infoFragment.getView();
        waitUntil(() -> "鲜牛奶 1L".equals(((TextView) info.findViewById(org.cj.R.id.textView1)).getText().toString()));
        assertEquals("库存：48", ((TextView) info.findViewById(R.id.textView5)).getText().toString());
        // The indicator shows the total image count after a slash; g2 has one image.
        assertEquals("/1", ((TextView) info.findViewById(R.id.indicator_sum)).getText().toString());

        info.findViewById(R.id.button1).performClick();
        waitForToast(detail.getString(R.string.download_success));
        assertEquals("0", status("g2"));
        // The home list item updates without reloading, and its neighbour keeps status "1".
        waitUntil(() -> "0".equals(((Goods) homeList.getAdapter().getItem(1)).getStatus()));
        assertEquals("1", ((Goods) homeList.getAdapter().getItem(0)).getStatus());

        final ViewPager images = (ViewPager) info.findViewById(R.id.pager);
        waitUntil(() -> images.getChildCount() > 0);
        ((ViewGroup) images.getChildAt(0)).findViewById(org.cj.R.id.image).performClick();
        // Clicking the first pager image shows it zoomed, loaded from the goods' image URL.
        assertTrue(ImageZoom.getShownUrl().endsWith("img/g2_1.png"));

        info.findViewById(R.id.button2).performClick();
        Intent shop = waitForStarted(detail);
        assertEquals(IBrower.class.getName(), shop.getComponent().getClassName());
        // The shop button opens IBrower with the pinned int extra and the shop id s1.
        assertEquals(17, shop.getIntExtra(IBrower.class.getSimpleName(), 0));
        assertEquals("s1", shop.getStringExtra("id"));
    }

    @Test
    public void failedLoadShowsTheDialogWhoseConfirmCloses() throws Exception {
        login("13800000001");
        // Built directly rather than through open, which waits for a pager adapter.
        final GoodsDetail detail = Robolectric.buildActivity(GoodsDetail.class, detailOf("g404", null)).setup().get();
        final String failed = detail.getString(R.string.LOAD_GOOD_FAILED);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && failed.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the failure dialog closes the screen.
        waitUntil(detail::isFinishing);
    }
}
