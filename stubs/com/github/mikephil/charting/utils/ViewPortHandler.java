/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the chart's drawing area. Only its size is kept.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float chartWidth;
    private float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

}
