/*
 * setViewPager attaches this view as the pager's page listener and reads the current page.
 * onPageSelected then updates currentPage and redraws, and all three callbacks pass on to the
 * optional outer listener. onDraw asks the pager's adapter for the page count on every draw, so
 * the dot count follows the adapter. Radius and stroke width come from display density.
 */
package com.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 下方的圆点指示器：每页一个圆点，当前页实心。
 * 它自己监听 ViewPager 的翻页，并把事件转给 setOnPageChangeListener 设的监听者。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    ViewPager.OnPageChangeListener listener;
    int currentPage;
    float radius;
    final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        super(context);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 4);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager first stops it from moving the dots after a switch.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the radius is 8px, so zero padding gives 8 * 2 + 1 = 17px of wanted height.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        // A missing pager, a missing adapter or zero pages means nothing is drawn.
        if (count == 0) return;
        float spacing = radius * 3;
        // Dot centers are 3r apart and the row is centered. Width 300, r 8 and three pages give
        // spacing 24, left 126, and dots at 126, 150 and 174.
        float left = (getWidth() - spacing * (count - 1)) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        // currentPage is updated and a redraw queued before the outer listener runs.
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
