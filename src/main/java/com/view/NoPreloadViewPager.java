/*
 * Both constructors set the limit, so pagers built in code and from XML keep the same number of
 * offscreen pages.
 */
package com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 订单页签用的 ViewPager，只保留当前页左右各一页（支持库 ViewPager 的最小值）。
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
        setOffscreenPageLimit(1);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
