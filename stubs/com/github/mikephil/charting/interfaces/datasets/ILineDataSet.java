/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): a line data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
