/*
 * Registers itself as RefreshListView's listener in both constructors and forwards pull-to-refresh
 * and load-more to whichever OnRefreshListener and OnLoadListener are set. After each fetch the
 * caller calls onRefreshComplete or onLoadComplete to stop the indicator. It then calls
 * setResultSize to decide whether load-more stays on.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;

import v.Widget.listview.RefreshListView;

/**
 * 下拉刷新、滚到底自动加载的列表，按页返回的条数判断还有没有下一页。
 * 第 0 行是刷新头。
 */
public class AutoListView extends RefreshListView implements RefreshListView.IListViewListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * 每页条数：一页返回不足这么多条就没有下一页了。
     */
    public static final int PAGE_SIZE = 10;

    OnRefreshListener refreshListener;
    OnLoadListener loadListener;

    public AutoListView(Context context) {
        super(context);
        setIListViewListener(this);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIListViewListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void onRefreshComplete() {
        stopRefresh(true, null);
    }

    public void onLoadComplete() {
        stopLoadMore();
    }

    /**
     * 本次返回的条数，满一页才可以继续加载。
     */
    public void setResultSize(int size) {
        // 7 results disable load-more and 10 enable it; without a load listener it stays off
        // whatever the size.
        setPullLoadEnable(loadListener != null && size >= PAGE_SIZE);
    }

    @Override
    public void onRefresh() {
        // With no listener set, the gesture is a no-op.
        if (refreshListener != null) refreshListener.onRefresh();
    }

    @Override
    public void onLoadMore() {
        if (loadListener != null) loadListener.onLoad();
    }
}
