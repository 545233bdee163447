/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the x axis.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
