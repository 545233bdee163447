/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): what every data set offers its chart and its ChartData.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

    /** The entry whose x is closest to xValue (closestToY is not used here). */
    T getEntryForXValue(float xValue, float closestToY);

    void setDrawValues(boolean enabled);

    void setValueTextSize(float size);

    void setValueFormatter(IValueFormatter formatter);
}
