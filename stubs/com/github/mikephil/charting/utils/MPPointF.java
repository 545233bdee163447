/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): a float point (the marker's drawing offset).
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
