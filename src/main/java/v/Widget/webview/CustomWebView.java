/*
 * Adds a thin horizontal progress bar across the top of the WebView. showLoading resets it to 0
 * and shows it, CustomWebChromeClient reports progress through setLoadingProgress, and hideLoading
 * hides it. The bar starts hidden.
 */
package v.Widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView：showLoading 显示，hideLoading 隐藏，进度由 CustomWebChromeClient 更新。
 */
public class CustomWebView extends WebView {

    final ProgressBar progressBar;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches the 0–100 progress values that the chrome client passes in.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // WebView's layout params here are full width, 3dp high, at x 0 and y 0.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
    }

    public void showLoading() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    void setLoadingProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
