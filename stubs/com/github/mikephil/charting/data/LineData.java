/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the data of a line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(ILineDataSet... dataSets) {
        super(dataSets);
    }
}
