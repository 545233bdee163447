/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the base of the charts, a real ViewGroup that keeps its data, legend, x axis and
 * marker. There is no drawing engine: animations end at once, and highlightValue hands the
 * value to the marker as a tap on the chart would.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected Legend mLegend = new Legend();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected IMarker mMarker;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out no children, unlike the library, which gives each child the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public abstract void notifyDataSetChanged();

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    /**
     * Highlights the entry closest to x in the given data set and refreshes the marker with it.
     */
    public void highlightValue(float x, int dataSetIndex) {
        if (mData == null)
            return;
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x, Float.NaN);
        // Refreshes the marker at once and calls no selection listener, unlike the library, which
        // calls the listener and refreshes the marker when it draws.
        if (e != null && mMarker != null)
            mMarker.refreshContent(e, new Highlight(e.getX(), e.getY(), dataSetIndex));
        invalidate();
    }
}
