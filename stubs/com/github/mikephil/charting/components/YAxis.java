/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): a y axis (left or right).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency axisDependency;
    private boolean drawZeroLine;

    public YAxis(AxisDependency position) {
        axisDependency = position;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }
}
