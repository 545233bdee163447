/*
 * Turns a ListView into a pull-to-refresh, load-more list by adding a header row whose height
 * follows the finger and a footer row that shows the load state. onTouchEvent grows the header
 * while the list is at the top and, on release, either starts a refresh or collapses the header.
 * onScroll and a footer click start loading the next page once the last row is in view. The
 * refreshing and loading flags keep the two operations from overlapping or repeating. The owner
 * ends them with stopRefresh and stopLoadMore after its IListViewListener callbacks finish.
 */
package v.Widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovia.common.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 刷新头总是第 0 行（收起时高度为 0），所以调用方的数据行从第 1 行开始。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface IListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 下拉距离按 1/1.8 计入刷新头高度，拉动时有阻力感。
     */
    static final float PULL_RATIO = 1.8f;

    IListViewListener listener;
    View headerContent;
    ProgressBar headerProgress;
    TextView headerHint;
    View footerContent;
    ProgressBar footerProgress;
    TextView footerHint;
    /**
     * 60dp: the header height at which a release triggers a refresh, and the height the header
     * keeps while refreshing.
     */
    int refreshHeight;
    /**
     * -1 means no gesture is in progress; the first MOVE after that takes its own position as the
     * start.
     */
    float lastY = -1;
    boolean pullRefreshEnable = true;
    /**
     * Off until the owner enables it, so the footer stays hidden and startLoadMore does nothing.
     */
    boolean pullLoadEnable = false;
    boolean refreshing = false;
    boolean loading = false;

    public RefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    void initView(Context context) {
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // A wrapper LinearLayout holds the inflated content, so setHeaderHeight can change the
        // content's LinearLayout params while the list row itself stays in place.
        LinearLayout header = new LinearLayout(context);
        headerContent = LayoutInflater.from(context).inflate(R.layout.view_list_refresh_header, header, false);
        header.addView(headerContent);
        headerProgress = (ProgressBar) headerContent.findViewById(R.id.refresh_progress);
        headerHint = (TextView) headerContent.findViewById(R.id.refresh_hint);
        // The header starts collapsed, and passing false to addHeaderView keeps it from being
        // selectable as an item.
        setHeaderHeight(0);
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerContent = LayoutInflater.from(context).inflate(R.layout.view_list_load_footer, footer, false);
        footer.addView(footerContent);
        footerProgress = (ProgressBar) footerContent.findViewById(R.id.load_progress);
        footerHint = (TextView) footerContent.findViewById(R.id.load_hint);
        // Tapping the footer retries or asks for the next page, subject to the same checks as
        // scrolling.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerContent.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        // Calls the super method directly so that this list receives its own scroll events for
        // load more.
        super.setOnScrollListener(this);
    }

    public void setIListViewListener(IListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Enabling rewrites the footer text even during a load. Disabling hides the footer
            // only when no load is running, so an active loading row stays until stopLoadMore.
            setFooterHint(getContext().getString(R.string.view_load_more));
        } else if (!loading) {
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * 收起刷新头。success 为 false 且有 error 时，在列表底部显示错误信息。
     */
    public void stopRefresh(boolean success, Throwable error) {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        // Hides the header's progress and collapses it; the hint text keeps its last value.
        setHeaderHeight(0);
        if (!success && error != null) {
            // A null message falls back to the generic failure string.
            setFooterHint(error.getMessage() != null ? error.getMessage()
                    : getContext().getString(R.string.view_load_failed));
        }
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        // After a load, the footer returns to the load-more prompt, or disappears when load more
        // is off.
        if (pullLoadEnable) {
            setFooterHint(getContext().getString(R.string.view_load_more));
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * 展开刷新头并通知监听者刷新。
     */
    void startRefreshing() {
        // Prevents a second pull or call during a refresh from calling onRefresh again.
        if (refreshing) return;
        refreshing = true;
        setHeaderHeight(refreshHeight);
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText(R.string.view_refreshing);
        if (listener != null) listener.onRefresh();
    }

    void startLoadMore() {
        // A load is not started while a refresh runs, while another load runs, or when load more
        // is off.
        if (!pullLoadEnable || loading || refreshing) return;
        loading = true;
        footerContent.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText(R.string.view_loading);
        if (listener != null) listener.onLoadMore();
    }

    /**
     * 底部显示一行文字（不在加载状态）。
     */
    void setFooterHint(CharSequence text) {
        footerContent.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerHint.setText(text);
    }

    void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Negative heights, from pushing the header back up, are clamped to 0.
        params.height = Math.max(height, 0);
        headerContent.setLayoutParams(params);
    }

    int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getRawY is relative to the screen, so the delta is unaffected by the list moving
                // under the finger.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) lastY = ev.getRawY();
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulling is handled at the top of the list, either while the header is already
                // open or when the finger moves down; an upward move shrinks an open header.
                // Returning true consumes the move so the list does not scroll as well.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    // The hint switches once the header reaches refreshHeight, showing that a
                    // release will refresh.
                    headerHint.setText(getHeaderHeight() >= refreshHeight ? R.string.view_refresh_release
                            : R.string.view_refresh_pull);
                    // Keeps the list pinned to the first row while the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            // UP, CANCEL and any other action end the gesture.
            default:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // 拉过刷新高度才刷新，否则收回
                    if (pullRefreshEnable && getHeaderHeight() >= refreshHeight) {
                        startRefreshing();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚到最后一行（底部提示行）时自动加载下一页
        if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // totalItemCount includes the header and footer, so more than 2 means at least one
            // data row. The test passes when the last row, the footer, is within the visible
            // range.
            startLoadMore();
        }
    }
}
