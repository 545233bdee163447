/*
 * Shows a server page in a WebView. initView sets the title, the clients and a JavaScript bridge,
 * then loads the address built by getPageUrl and buildParams. Links stay inside the same WebView.
 * Back steps through the page history before leaving, and a RESULT_RELOAD activity result reloads
 * the current page.
 */
package com.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bean.Order;
import com.c.AppConfig;
import com.selnovia.common.R;
import com.utils.JsInterface;

import f.Logger;

import v.Widget.webview.CustomWebChromeClient;
import v.Widget.webview.CustomWebView;

/**
 * 网页浏览：页面代码在 IBrower.class.getSimpleName() 中，其余 extra 作为页面参数。
 * 地址与 ContentFragment 相同：服务器地址 + "shop/page/<页面>_1_0.html?sid=…&c_s=…&<参数>"。
 */
public class IBrower extends BaseActivity {
    /**
     * 页面代码 -> 页面名称
     */
    static final SparseArray<String> PAGES = new SparseArray<String>();

    static {
        // Codes absent from this table, such as 1, 2 or 8 to 14, make PAGES.get return null.
        PAGES.put(0, "gg_user_agreement"); // 用户协议
        PAGES.put(3, "yh_sr_list"); // 提现记录（type "2"，option 收入类型）
        PAGES.put(4, "yh_sr_record"); // 收益明细（type 收入类型）
        PAGES.put(5, "yh_tj_order"); // 订单统计
        PAGES.put(6, "yh_tj_sales"); // 销售统计
        PAGES.put(7, "yh_sp_orderinfo"); // 订单详情（id, index）
        PAGES.put(15, "yh_sp_bill_list"); // 账单（type, option）
        PAGES.put(16, "yh_sp_goods_page"); // 店铺商品（sp_id）
        PAGES.put(17, "yh_sp_page"); // 店铺主页（id）
        PAGES.put(19, "yh_user_gx_info"); // 文案（id）
        PAGES.put(20, "yh_user_adv_info"); // 轮播图（id, title）
        PAGES.put(21, "yh_msg_info"); // 消息（title）
        PAGES.put(22, "yh_bill_orderinfo"); // 配送单（id）
        PAGES.put(23, "yh_tj_goods"); // 商品统计
    }

    /**
     * 打开的页面返回此结果码时重新加载
     */
    public static final int RESULT_RELOAD = 79;

    CustomWebView webView;
    /**
     * Read from a Parcelable extra keyed by Order's class name and returned by getOrder; it is
     * null when that extra is absent.
     */
    Order order;
    /**
     * Kept as a field so the chrome client can check, on each page title, whether a title was
     * passed in.
     */
    String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ibrower;
    }

    @Override
    public int getTitleId() {
        return R.string.app_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 返回图标调用 onBackPressed，先回退网页历史
        initToolbar(R.drawable.back, -1);
        order = getIntent().getParcelableExtra(Order.class.getName());
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        webView = (CustomWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView) {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // 没有传入标题时显示网页标题
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    setTitleText(pageTitle);
                }
            }
        });
        // JavaScript must be on for the page to call the "JLT" bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Page scripts reach the JsInterface, which is given this activity, under the name "JLT".
        webView.addJavascriptInterface(new JsInterface(this), "JLT");
        webView.loadUrl(getPageUrl());
        Logger.getInstance().log(webView.getUrl());
    }

    /**
     * 由页面代码和 extra 拼出页面地址
     */
    public String getPageUrl() {
        // Without the extra the code defaults to 0, the first entry in PAGES. An unknown code
        // gives null from SparseArray.get, and string concatenation writes it as the text "null".
        int page = getIntent().getIntExtra(IBrower.class.getSimpleName(), 0);
        return AppConfig.getInstance().getServerUrl() + "shop/page/" + PAGES.get(page)
                + "_1_0.html?" + buildParams();
    }

    /**
     * Adds each extra whose key is non-empty and whose value is a String or Integer. Only the
     * value is URI-encoded; the key and the sid and c_s values are appended as they are. A "title"
     * extra is therefore sent too. For example, extras {page code 22, "id" "5"} give
     * "sid=<sid>&c_s=<cs>&id=5".
     */
    public String buildParams() {
        StringBuilder params = new StringBuilder("sid=" + AppConfig.getInstance().getSid() + "&c_s="
                + AppConfig.getInstance().getCs());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // 页面代码和订单对象不作参数
                if (TextUtils.isEmpty(key) || key.equals(IBrower.class.getSimpleName())
                        || !(value instanceof String || value instanceof Integer)) {
                    continue;
                }
                params.append("&").append(key).append("=").append(Uri.encode(String.valueOf(value)));
            }
        }
        return params.toString();
    }

    public Order getOrder() {
        return order;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 改价、改地址、发货成功后刷新页面
        if (resultCode == RESULT_RELOAD) {
            webView.reload();
        }
    }

    /**
     * Loading the URL and returning true keeps every link, whatever its scheme, inside this
     * WebView instead of handing it to another app.
     */
    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * The loading indicator shown here is hidden in onPageFinished. Both methods cast the
         * view, so this client only works on a CustomWebView.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).hideLoading();
            super.onPageFinished(view, url);
        }
    }
}
