/*
 * Takes over a vertical drag from its content only when the content is already at its top or
 * bottom edge, then grows a header or footer with the drag until release decides whether to
 * refresh. It must be inflated from XML with the content as its first child, because
 * onFinishInflate finds it there and arranges header, content, footer. While refreshing, all
 * touches pass straight through until the matching complete method runs.
 */
package org.cj.layout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovia.common.R;

/**
 * 包住一个可滚动的内容 View：内容到顶时下拉刷新（header），到底时上拉加载更多（footer）。
 * 刷新中时调用方做完后调 onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshLayout view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshLayout view);
    }

    /**
     * Finger travel is divided by this, so a 90px drag grows the header by 50px.
     */
    static final float PULL_RATIO = 1.8f;
    static final int NONE = 0, PULL_HEADER = 1, PULL_FOOTER = 2;

    OnHeaderRefreshListener headerListener;
    OnFooterRefreshListener footerListener;
    boolean pullToRefresh = true;
    boolean pullLoadMore = false;
    boolean refreshing = false;
    View header, footer, content;
    ProgressBar headerProgress, footerProgress;
    TextView headerHint, footerHint;
    /**
     * The height a header or footer must reach to trigger, and the height it holds while
     * refreshing: 60dp, for example 120px at density 2, which takes about 216px of finger travel.
     */
    int refreshHeight;
    float lastY;
    /**
     * Which edge the current gesture is pulling; set when a drag is intercepted, and reset on
     * release and on each down.
     */
    int pulling = NONE;

    public PullToRefreshLayout(Context context) {
        super(context);
        init();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        header = inflater.inflate(R.layout.view_list_refresh_header, this, false);
        headerProgress = (ProgressBar) header.findViewById(R.id.refresh_progress);
        headerHint = (TextView) header.findViewById(R.id.refresh_hint);
        footer = inflater.inflate(R.layout.view_list_load_footer, this, false);
        footerProgress = (ProgressBar) footer.findViewById(R.id.load_progress);
        footerHint = (TextView) footer.findViewById(R.id.load_hint);
        // Both start collapsed; inflating with this as parent but not attached gives them
        // LinearLayout params, which setHeight then adjusts.
        setHeight(header, 0);
        setHeight(footer, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be taken before the header is inserted at index 0, or child 0 would be
        // the header.
        content = getChildAt(0);
        addView(header, 0);
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setPullToRefresh(boolean enable) {
        pullToRefresh = enable;
    }

    public void setPullLoadMore(boolean enable) {
        pullLoadMore = enable;
    }

    public void onHeaderRefreshComplete() {
        // Clearing the flag re-enables interception for the next gesture.
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        setHeight(header, 0);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        footerProgress.setVisibility(View.GONE);
        setHeight(footer, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or with no content, touches go straight to the children.
        if (refreshing || content == null) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable even while changing header heights move this
                // view's children.
                lastY = ev.getRawY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                // canScrollVertically(content, -1) being false means the content is at its top, so
                // a downward move starts a header pull; returning true sends the rest of the
                // gesture to onTouchEvent.
                if (deltaY > 0 && pullToRefresh && !ViewCompat.canScrollVertically(content, -1)) {
                    pulling = PULL_HEADER;
                    return true;
                }
                // Likewise, an upward move with the content at its bottom starts a footer pull,
                // but only when pullLoadMore is enabled.
                if (deltaY < 0 && pullLoadMore && !ViewCompat.canScrollVertically(content, 1)) {
                    pulling = PULL_FOOTER;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active pull, this view handles the event as a plain LinearLayout.
        if (refreshing || pulling == NONE) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = (ev.getRawY() - lastY) / PULL_RATIO;
                // lastY advances on each move so deltas are incremental; the first move still
                // includes the travel since the down event.
                lastY = ev.getRawY();
                if (pulling == PULL_HEADER) {
                    int height = getHeight(header) + (int) deltaY;
                    setHeight(header, height);
                    // The hint switches to release once the header is tall enough to trigger when
                    // the finger lifts.
                    headerHint.setText(height >= refreshHeight ? R.string.view_refresh_release : R.string.view_refresh_pull);
                } else {
                    // Dragging up gives a negative delta, so subtracting it grows the footer.
                    int height = getHeight(footer) - (int) deltaY;
                    setHeight(footer, height);
                    footerHint.setText(height >= refreshHeight ? R.string.view_refresh_release : R.string.view_load_more);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling == PULL_HEADER) {
                    // Reaching refreshHeight on release locks the header at that height, shows
                    // progress and calls the listener once; it stays that way until
                    // onHeaderRefreshComplete.
                    if (getHeight(header) >= refreshHeight) {
                        refreshing = true;
                        setHeight(header, refreshHeight);
                        headerProgress.setVisibility(View.VISIBLE);
                        headerHint.setText(R.string.view_refreshing);
                        if (headerListener != null) headerListener.onHeaderRefresh(this);
                    } else {
                        // Short of the threshold, the header simply collapses.
                        setHeight(header, 0);
                    }
                } else {
                    if (getHeight(footer) >= refreshHeight) {
                        refreshing = true;
                        setHeight(footer, refreshHeight);
                        footerProgress.setVisibility(View.VISIBLE);
                        footerHint.setText(R.string.view_loading);
                        if (footerListener != null) footerListener.onFooterRefresh(this);
                    } else {
                        setHeight(footer, 0);
                    }
                }
                pulling = NONE;
                return true;
        }
        // Other actions are consumed, so the content sees nothing of an active pull.
        return true;
    }

    static int getHeight(View view) {
        // Reads the requested layout height rather than the measured one, so it reflects a
        // setHeight call before the next layout pass.
        return view.getLayoutParams().height;
    }

    static void setHeight(View view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            // Used only when the view has no params yet; the new params fill the width and start
            // collapsed.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        // Clamping at zero stops a reverse drag from making the height negative; a header pushed
        // back past zero stays at zero.
        params.height = Math.max(height, 0);
        view.setLayoutParams(params);
    }
}
