package com.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的页签条：每页一个标题（取 adapter 的 getPageTitle），当前页标题变色并画下划线，
 * 标题后面可以带一个数字（setTabCount）。
 */
public class AdvancedPagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * 下划线画满整个页签宽度。
     */
    public static final int DRAW_MODE_FULL = 0;
    /**
     * 下划线只画在标题文字下面。
     */
    public static final int DRAW_MODE_TEXT = 1;

    static final int SELECTED_COLOR = Color.parseColor("#FF6600");
    static final int NORMAL_COLOR = Color.parseColor("#333333");

    ViewPager pager;
    int drawMode = DRAW_MODE_FULL;
    int currentPosition;
    float currentOffset;
    final SparseArray<String> counts = new SparseArray<>();
    final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int indicatorHeight;

    public AdvancedPagerSlidingTabStrip(Context context) {
        super(context);
        init();
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) this.pager.removeOnPageChangeListener(this);
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        invalidate();
    }

    /**
     * 在第 position 个页签标题后显示数字，count 为空或 "0" 时不显示。
     */
    public void setTabCount(int position, String count) {
        counts.put(position, count);
        notifyDataSetChanged();
    }

    void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            String count = counts.get(i);
            if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                title = title + "(" + count + ")";
            }
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabColors();
    }

    void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentPosition ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0 || currentPosition >= getChildCount()) return;
        TextView tab = (TextView) getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentOffset > 0 && currentPosition < getChildCount() - 1) {
            View next = getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        if (drawMode == DRAW_MODE_TEXT) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0;
        updateTabColors();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
