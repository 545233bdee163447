/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the data sets of one chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;

    public ChartData(T... dataSets) {
        // No bounds are worked out here, unlike the library's constructor, which also computes the
        // data's minimum and maximum.
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** The library recomputes its bounds here; there is nothing to recompute without drawing. */
    public void notifyDataChanged() {
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets)
            set.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets)
            set.setDrawValues(enabled);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : mDataSets)
            set.setValueFormatter(formatter);
    }
}
