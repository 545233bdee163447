/*
 * Adds per-call bookkeeping on top of the pull-to-refresh list. startRefresh stores the empty-list
 * hint and, for STATE_REFRESHING, opens the header and triggers onRefresh. finishRefresh closes
 * the header, turns load more on or off and then chooses the footer text. finishLoadMore ends a
 * page load.
 */
package v.Widget.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RefreshListView 加上带状态的刷新：开始刷新、结束刷新时说明是否已全部加载、空列表提示。
 */
public class PullListView extends RefreshListView {

    /**
     * startRefresh 的状态：正在刷新。
     */
    public static final int STATE_REFRESHING = 1;

    /**
     * 刷新后列表为空时底部显示的提示，为 null 时不显示。
     */
    String emptyHint;

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 以 state 开始：STATE_REFRESHING 展开刷新头并通知监听者刷新。emptyHint 是刷新后没有数据时的提示。
     */
    public void startRefresh(int state, String emptyHint) {
        this.emptyHint = emptyHint;
        if (state == STATE_REFRESHING) {
            startRefreshing();
        }
    }

    /**
     * 结束刷新。noMore 为 true 时关闭加载更多，列表非空时在底部显示 noMoreText 的文字。
     */
    public void finishRefresh(boolean success, boolean noMore, int noMoreText, Throwable error) {
        stopRefresh(success, error);
        // Must run before showEndHint, because enabling load more writes its own footer text,
        // which showEndHint then replaces when it has a hint to show.
        setPullLoadEnable(!noMore);
        // When an error is passed, the footer keeps whatever stopRefresh wrote and no end hint is
        // chosen.
        if (error == null) showEndHint(noMore, noMoreText);
    }

    /**
     * 结束加载更多。failed 时保留加载更多以便再试。
     */
    public void finishLoadMore(boolean noMore, boolean failed) {
        stopLoadMore();
        // When failed is true, pullLoadEnable keeps its value, so a footer that offered load more
        // still offers it.
        if (!failed) setPullLoadEnable(!noMore);
    }

    void showEndHint(boolean noMore, int noMoreText) {
        // Header and footer rows count as adapter items, so the list has no data when the count is
        // at most their number; for example, one header, one footer and a count of 2 mean an empty
        // list. A null or empty emptyHint leaves the footer as it was.
        if (getAdapter() == null || getAdapter().getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            if (emptyHint != null && emptyHint.length() > 0) setFooterHint(emptyHint);
        } else if (noMore && noMoreText != 0) {
            setFooterHint(getContext().getString(noMoreText));
        }
    }
}
