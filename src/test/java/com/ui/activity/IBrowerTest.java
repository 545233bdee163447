/*
 * Checks IBrower, the WebView screen that turns a page code and extras into a server page address,
 * against the pages the server renders. For each PAGES row it builds the screen, checks the loaded
 * address and fetches the same address over HTTP for its HTML and status. It also passes the
 * page's title through the WebChromeClient to check the screen title. The second test finds the
 * window.JLT calls in the order page's links and invokes the same methods on the WebView's JLT
 * interface. It then checks the screen started for result and how results and the back key act on
 * the WebView. fetch keeps only the last status, so status is read right after its fetch.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.AppTestCase;
import com.bean.Order;
import com.bean.ProductDetail;
import com.c.AppConfig;
import com.d.ExtraConstants;
import com.selnovia.common.R;
import com.ui.activity.order.ChangeAddress;
import com.ui.activity.order.ChangeOrderPrice;
import com.ui.activity.order.OrderSend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** IBrower's pages (address per page code, served from the server's data) and the JLT bridge. */
public class IBrowerTest extends AppTestCase {

    /** Page code, page name, extras (key, value ...), then a text that page shows for its record. */
    static final Object[][] PAGES = {
            {0, "gg_user_agreement", new String[0], "注册即表示您同意"},
            {3, "yh_sr_list", new String[] {"option", "1", "type", "2"}, "2024-11-25 10:00 提现到中国工商银行 300.00"},
            {4, "yh_sr_record", new String[] {"type", "2"}, "累计收入：6400.00"},
            {5, "yh_tj_order", new String[0], "待取货：1"},
            {6, "yh_tj_sales", new String[0], "累计销售额：256.30"},
            {7, "yh_sp_orderinfo", new String[] {"id", "DD20241203003", "index", "3"}, "快递：顺丰速运 SF1234567890"},
            {7, "yh_sp_orderinfo", new String[] {"id", "p2"}, "孙买家"},
            {15, "yh_sp_bill_list", new String[] {"type", "2", "option", "2"}, "累计成交额：256.30"},
            {16, "yh_sp_goods_page", new String[] {"sp_id", "s1"}, "洗衣液 3kg ￥29.90"},
            {17, "yh_sp_page", new String[] {"id", "s1"}, "签名：社区好物，当日送达"},
            {19, "yh_user_gx_info", new String[] {"id", "w3"}, "放冰箱前先包好"},
            {20, "yh_user_adv_info", new String[] {"title", "周末特惠", "id", "a2"}, "img/banner2.png"},
            {21, "yh_msg_info", new String[] {"title", "系统升级通知"}, "12月6日凌晨系统维护"},
            {22, "yh_bill_orderinfo", new String[] {"id", "d4"}, "异常原因：少送两箱"},
            {23, "yh_tj_goods", new String[0], "洗衣液 3kg 销量 2 库存 60"},
            {7, "yh_sp_orderinfo", new String[] {"id", "o99"}, "记录不存在"},
            {22, "yh_bill_orderinfo", new String[] {"id", "d99"}, "记录不存在"},
    };

    @Test
    public void eachPageCodeOpensItsRecordsPage() throws Exception {
        login("13800000001");
        for (Object[] page : PAGES) {
            // Extras alternate key and value; an odd-length array would throw
            // ArrayIndexOutOfBoundsException in the loops below.
            String[] extras = (String[]) page[2];
            // The page code goes under IBrower's simple name as an int; the cast unboxes the row's
            // Integer.
            Intent intent = new Intent().putExtra(IBrower.class.getSimpleName(), (int) page[0]);
            for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
            IBrower screen = Robolectric.buildActivity(IBrower.class, intent).setup().get();
            String url = shadowOf(webView(screen)).getLastLoadedUrl();
            // For the yh_tj_order row the address must start with the server URL followed by
            // shop/page/yh_tj_order_1_0.html?sid=, the session id and &c_s=2.
            assertTrue(url, url.startsWith(AppConfig.getInstance().getServerUrl() + "shop/page/" + page[1]
                    + "_1_0.html?sid=" + AppConfig.getInstance().getSid() + "&c_s=2"));
            // Every extra must appear as &key=value with the value Uri-encoded; their order is not
            // checked.
            for (int i = 0; i < extras.length; i += 2) assertTrue(url, url.contains("&" + extras[i] + "=" + android.net.Uri.encode(extras[i + 1])));
            String html = fetch(url);
            assertTrue(page[1] + ": " + html, html.contains((String) page[3]));
            // Rows expecting the not-found text must answer 404, and all others 200; status is the
            // one the fetch just above stored.
            assertEquals(page[1] + ": " + html, page[3].equals("记录不存在") ? 404 : 200, status);
            // the screen's title: the "title" extra, else the page's <title> once the page reports it
            String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
            // Calls the screen's chrome client as the WebView would once the page reports its
            // title.
            shadowOf(webView(screen)).getWebChromeClient().onReceivedTitle(webView(screen), title);
            assertEquals(intent.hasExtra("title") ? intent.getStringExtra("title") : title,
                    ((TextView) screen.findViewById(R.id.title)).getText().toString());
        }
        // a page whose session is unknown answers like an action without a session
        assertTrue(fetch(AppConfig.getInstance().getServerUrl() + "shop/page/yh_sp_orderinfo_1_0.html?sid=x&id=o1").contains("登录已过期"));
        assertEquals(401, status);
        // the goods content page (ContentFragment) shows the goods' description blocks
        String content = AppConfig.getInstance().getServerUrl() + "shop/page/yh_user_goods_bk_1_0.html?sid="
                + AppConfig.getInstance().getSid() + "&c_s=2&goods_id=";
        // The image path in the description comes back absolute, prefixed with the server URL.
        assertTrue(fetch(content + "g1").contains("<p>东北五常产区<br>当季新米</p><img src=\"" + AppConfig.getInstance().getServerUrl() + "img/g1_d1.png\">"));
        assertTrue(fetch(content + "g99").contains("记录不存在"));
    }

    @Test
    public void orderPageLinksStartTheOrderScreensAnd79Reloads() throws Exception {
        login("13800000001");
        IBrower screen = Robolectric.buildActivity(IBrower.class, new Intent()
                .putExtra(IBrower.class.getSimpleName(), 7).putExtra("id", "DD20241201001")).setup().get();
        WebView webView = webView(screen);
        // The bridge object the screen registered on the WebView under the name JLT.
        Object jlt = shadowOf(webView).getJavascriptInterface("JLT");
        // The HTML of the unpaid order, fetched from the address the screen loaded.
        String url = shadowOf(webView).getLastLoadedUrl(), page = fetch(url);

        // an unpaid order offers 改价 and 改地址, each link starting its screen for result with the page's data
        assertFalse(page, page.contains("sendOrder"));
        Intent started = call(jlt, screen, page, "changePrice");
        assertEquals(ChangeOrderPrice.class.getName(), started.getComponent().getClassName());
        Order order = started.getParcelableExtra(ExtraConstants.ExtraKeys.EXTRA_KEY);
        assertEquals("DD20241201001 39.90", order.getOrderId() + " " + order.getPrice());
        started = call(jlt, screen, page, "changeAddress");
        assertEquals(ChangeAddress.class.getName(), started.getComponent().getClassName());
        assertEquals("DD20241201001", started.getStringExtra(ExtraConstants.ExtraKeys.EXTRA_KEY));
        ProductDetail address = (ProductDetail) started.getSerializableExtra(ProductDetail.class.getName());
        assertEquals("刘买家 13900000001 广东省深圳市南山区 440305 阳光花园2栋303", address.getModel() + " " + address.getStyle()
                + " " + address.getBrand() + address.getSize() + address.getOrigin() + " " + address.getCountyId() + " " + address.getSeason());

        // backing out of a screen leaves the page; 79 (saved) reloads it
        shadowOf(screen).receiveResult(started, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the page as it is, so no reload happens.
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        shadowOf(screen).receiveResult(started, IBrower.RESULT_RELOAD, null);
        // RESULT_RELOAD triggers exactly one reload.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // a paid order offers 发货 (not 改价); a shipped one no action
        page = fetch(url.replace("DD20241201001", "DD20241202002"));
        assertFalse(page, page.contains("changePrice"));
        started = call(jlt, screen, page, "sendOrder");
        assertEquals(OrderSend.class.getName(), started.getComponent().getClassName());
        order = started.getParcelableExtra(ExtraConstants.ExtraKeys.EXTRA_KEY);
        assertEquals("DD20241202002 孙买家 阳光花园6栋101", order.getOrderId() + " " + order.getAddress().getModel()
                + " " + order.getAddress().getSeason());
        // The shipped order's page has no bridge call at all.
        assertFalse(fetch(url.replace("DD20241201001", "DD20241203003")).contains("JLT"));

        // back goes back in the page's history before it closes the screen
        shadowOf(webView).setCanGoBack(true);
        screen.onBackPressed();
        // While the WebView can go back, back goes back once and the screen stays open.
        assertTrue(shadowOf(webView).getGoBackInvocations() == 1 && !screen.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * Set by every fetch; later fetches overwrite it.
     */
    int status;

    /** GETs the address as the WebView would; keeps the HTTP status. */
    String fetch(String url) throws Exception {
        // openConnection does not send anything; the request goes out when getResponseCode is
        // called.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        status = c.getResponseCode();
        // Codes below 400 are read from the input stream, and the rest from the error stream,
        // where the body of a 404 or 401 arrives.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The \A delimiter makes the whole stream one token; an empty body would throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Calls the bridge method the page's link names, with the link's arguments, and returns the screen started for result. */
    static Intent call(Object jlt, Activity screen, String page, String method) throws Exception {
        // Matches the first call of the method in the page and captures everything up to the first
        // closing parenthesis.
        Matcher m = Pattern.compile("window\\.JLT\\." + method + "\\(([^)]*)\\)").matcher(page);
        assertTrue(page, m.find());
        // Empty parentheses mean no arguments; otherwise the text is split on commas, so ('a','b')
        // gives 'a' and 'b'.
        String[] args = m.group(1).isEmpty() ? new String[0] : m.group(1).split(",");
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // Drops the first and last character, the quotes, so arguments must be written with no
            // spaces around the commas.
            args[i] = args[i].substring(1, args[i].length() - 1);
            types[i] = String.class;
        }
        // The method is looked up by name with one String parameter per argument, and every
        // argument is passed as a string.
        jlt.getClass().getMethod(method, types).invoke(jlt, (Object[]) args);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The bridge must start its screen with REQUEST_CODE.
        assertEquals(ExtraConstants.RequestConstants.REQUEST_CODE, started.requestCode);
        return started.intent;
    }

    static WebView webView(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first over the view tree in child order; returns the first WebView found, or null if
     * there is none.
     */
    static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView w = find(((ViewGroup) view).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
