/*
 * Draws one small dot per pager page in a horizontal row and repaints the dots when the pager
 * reports a new page. setCount rebuilds the dot views and then calls select, which gives every dot
 * a fresh oval drawable: white for the chosen index and semi-transparent white for the rest.
 * onPageSelected maps the page to a dot modulo count.
 */
package v.Widget.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播的圆点指示器：每页一个点，当前页白色，其余半透明。
 */
public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public enum IndicatorVisibility {
        Visible
    }

    /**
     * Page count from the last setCount. At zero there are no dots, and onPageSelected does
     * nothing, which also keeps it from taking a modulo by zero.
     */
    int count;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按页数重建圆点，选中 current。
     */
    public void setCount(int count, int current) {
        this.count = count;
        removeAllViews();
        // 6dp; each dot is this size square with half of it as margin on each side, so the gap
        // between neighbouring dots equals one dot width.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            addView(dot, params);
        }
        select(current);
    }

    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position outside 0..childCount-1 leaves every dot semi-transparent.
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps large positions on a valid dot; for example, position 7 with 5 dots
        // selects dot 2.
        if (count > 0) select(position % count);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
