/*
 * Forwards the WebView's load progress to a CustomWebView's progress bar and hides the bar when
 * progress reaches 100.
 */
package v.Widget.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把网页加载进度显示到 CustomWebView 的进度条上，加载完隐藏。
 */
public class CustomWebChromeClient extends WebChromeClient {

    final CustomWebView webView;

    public CustomWebChromeClient(Activity activity, CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        webView.setLoadingProgress(newProgress);
        // A later showLoading makes the bar visible again for the next load.
        if (newProgress >= 100) webView.hideLoading();
    }
}
