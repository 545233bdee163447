package com.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import c.base.BaseFragment;

import com.c.AppConfig;
import com.ui.activity.BaseActivity;
import com.utils.JsInterface;

import f.Logger;

import org.cj.R;

import v.Widget.webview.CustomWebChromeClient;
import v.Widget.webview.CustomWebView;

/**
 * Shows the goods content web page. The URL carries the session and goods id.
 */
public class ContentFragment extends BaseFragment {

    CustomWebView webView;
    boolean loaded = false;
    int pageType = 1;
    /**
     * No-argument constructor for re-creation by the system; pageType then stays 1.
     */
    @SuppressLint("ValidFragment")
    public ContentFragment() {
    }

    @SuppressLint("ValidFragment")
    public ContentFragment(int op) {
        pageType = op;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goodsdetail_content,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (CustomWebView)view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new CustomWebChromeClient((BaseActivity) getActivity(), webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Pages loaded in this WebView can call JsInterface methods under the name "JLT".
        webView.addJavascriptInterface(new JsInterface(getActivity()), "JLT");
        loaded = true;
        loadPage(pageType);
    }


    public void loadPage(int op) {
        if (webView != null) {
            webView.loadUrl(
                    AppConfig.getInstance().getServerUrl() +
                            "shop/page/yh_user_goods_bk_1_0.html?" + buildParams());
            Logger.getInstance().log(webView.getUrl());
        }
    }

    /**
     * Needs GoodsDetail as the host activity; any other host throws ClassCastException.
     */
    public String buildParams() {
        return "sid=" + AppConfig.getInstance().getSid() + "&c_s="
                + AppConfig.getInstance().getCs() + "&goods_id="
                + ((GoodsDetail) getActivity()).getGoods().getId();
    }
    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs on the base URL's host load in place. Others go to a system VIEW intent, and if
            // no app handles one, it is only logged. Returning true means the WebView never loads
            // anything on its own.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Logger.getInstance().log(url);
                }
            }
            return true;
        }

        private boolean isAppPage(String url) {
            String baseHost = Uri.parse(AppConfig.getInstance().getServerUrl()).getHost();
            String host = Uri.parse(url).getHost();
            // A URL with no host, or a base URL with no host, never counts as an app page.
            return baseHost != null && baseHost.equalsIgnoreCase(host);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).hideLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).showLoading();
            super.onPageStarted(view, url, favicon);
        }
    }
}
