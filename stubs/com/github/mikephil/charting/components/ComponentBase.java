/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the base of the axes and the legend.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected float mYOffset = 5f;
    protected int mTextColor = 0xFF000000;

    public void setYOffset(float yOffset) {
        // Kept as given; the library converts dp to pixels.
        mYOffset = yOffset;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
