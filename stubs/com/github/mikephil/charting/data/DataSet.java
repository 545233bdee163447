/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the base of the data sets, holding the entries and the value settings; nothing is drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mValues;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color = 0xFF8CEAFF;
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private IValueFormatter valueFormatter;

    public DataSet(List<T> values, String label) {
        this.mValues = values == null ? new ArrayList<T>() : values;
        this.label = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    public void setValues(List<T> values) {
        mValues = values == null ? new ArrayList<T>() : values;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        // A linear scan that keeps the first of equally close entries, where the library
        // binary-searches entries it expects sorted by x.
        T closest = null;
        for (T e : mValues) {
            if (closest == null || Math.abs(e.getX() - xValue) < Math.abs(closest.getX() - xValue))
                closest = e;
        }
        return closest;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public void setValueTextSize(float size) {
        // Kept as given; the library converts the size from dp to pixels.
        valueTextSize = size;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
