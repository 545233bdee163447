/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): formats the value of an axis label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
