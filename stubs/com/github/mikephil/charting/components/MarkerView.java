/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): a marker made from a layout, a RelativeLayout as in 3.0.1. The chart calls
 * refreshContent when a value is highlighted; it is not drawn onto the chart here.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

    private final MPPointF offset = new MPPointF();
    private Chart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public MPPointF getOffset() {
        return offset;
    }

    public void setChartView(Chart chart) {
        chartView = chart;
    }

    /**
     * Does nothing here, while the library's version measures and lays out the view to fit the new
     * content.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
