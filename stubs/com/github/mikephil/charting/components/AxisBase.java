/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the settings shared by the x and y axes.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean gridDashed;
    private float gridLineWidth = 1f;
    private int gridColor = 0xFF888888;
    private boolean customAxisMin;
    private float axisMinimum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /**
     * The lengths and phase are ignored and only a flag is kept, unlike the library, which builds
     * a dash path effect from them.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashed = true;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
