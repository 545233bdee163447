/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the base of the charts with a left and a right y axis.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private float minScaleX = 1f;
    private float minScaleY = 1f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Only records the minima, unlike the library, which also sets them on the viewport handler as
     * zoom limits.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        minScaleX = scaleX;
        minScaleY = scaleY;
    }

    /** The library recomputes axes and offsets here; without drawing there is nothing to do. */
    @Override
    public void notifyDataSetChanged() {
    }
}
