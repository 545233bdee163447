/*
 * Configures an MPAndroidChart LineChart and fills it with one LineDataSet per entry list.
 * initialize styles the axes and grid, and buildData either refreshes the existing data sets in
 * place or builds and animates new ones. The public setters then restyle every data set already on
 * the chart and redraw it. They read the chart's current data, so they only work after buildData
 * has set it.
 */
package com.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChartHelper extends AbstractChartSetup<Entry> {

	public LineChartHelper(LineChart lineChart, List<Entry>[] dataSets, String[] titles, int[] colors, int legendYOffset,
			float dataSetLabelTextSize) {
		super(lineChart, dataSets, titles, colors, legendYOffset, dataSetLabelTextSize);
	}

	@Override
	protected void initialize() {
		// The base setup runs first so the axis settings below override whatever it applies.
		super.initialize();
		chart.getAxisLeft().setDrawGridLines(true);
        // Dashes are 10 units drawn, 15 units blank, starting at phase 0.
        chart.getAxisLeft().enableGridDashedLine(10f, 15f, 0f);
        chart.getAxisLeft().setGridLineWidth(0.5f);
        // 网格颜色留空时 parseColor("") 抛出异常，此时网格沿用图表默认颜色
        try {
        chart.getAxisLeft().setGridColor(Color.parseColor(""));
        } catch (StringIndexOutOfBoundsException e) {
        }
        chart.getAxisLeft().setDrawZeroLine(false);
        chart.getAxisRight().setDrawZeroLine(false);
        // Both Y axes start at zero, so negative values fall below the visible range.
        chart.getAxisRight().setAxisMinimum(0f);
        
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getXAxis().setDrawAxisLine(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void buildData() {
		// The refresh branch is taken only when the chart already holds exactly as many data sets
		// as are supplied; any other count, including no data at all, rebuilds from scratch.
		LineDataSet[] setArray = new LineDataSet[dataSets.length];
        
        // 已经创建好粉哦了,刷新即可
        if (chart.getData() != null && chart.getData().getDataSetCount() == dataSets.length) {
        	
        	for (int i = 0, l = dataSets.length; i < l; i++) {
        		List<Entry> dataSet = dataSets[i];
                // Data sets are matched to the supplied lists by index, and the cast assumes the
                // chart holds LineDataSets.
                setArray[i] = (LineDataSet) chart.getData().getDataSetByIndex(i);
                setArray[i].setValues(dataSet);
                
        	}
            // The data object recalculates its ranges first, then the chart updates its axes from
            // them.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
        	for (int i = 0, l = dataSets.length; i < l; i++) {
                // labels and colors are indexed in step with dataSets, so both arrays must be at
                // least as long as dataSets.
                setArray[i] = new LineDataSet(dataSets[i], labels[i]);
                setArray[i].setAxisDependency(YAxis.AxisDependency.LEFT);
                setArray[i].setColor(colors[i]);
                setArray[i].setLineWidth(1.5f);
                setArray[i].setCircleRadius(3.5f);
                setArray[i].setCircleColor(colors[i]);
                // Fill alpha is on a 0 to 255 scale, so 25 gives a fill of roughly 10 percent
                // opacity.
                setArray[i].setFillAlpha(25);
                setArray[i].setDrawCircleHole(false);
                setArray[i].setHighLightColor(colors[i]);
            }

            LineData data = new LineData(setArray);
            data.setValueTextSize(dataSetLabelTextSize);
            chart.setData(data);

            // The two-second X animation plays only when data is first built, not on an in-place
            // refresh.
            chart.animateX(2000, Easing.EasingOption.EaseInOutQuad);
        }
	}
	
	/**
	 * Applies the given drawables, or else the given colors, to every data set.
	 */
	@SuppressWarnings("unchecked")
    public void setDataStyles(Drawable[] drawables, int[] fillColors, boolean drawFilled) {
        List<ILineDataSet> entries = ((LineChart) chart).getData().getDataSets();
        
        final int l = entries.size();
        for (int i = 0; i < l; i++) {

        	LineDataSet dataSet = (LineDataSet) entries.get(i);
        	if (drawables != null) {
                // Drawables take precedence over fill colors; each non-null array is read by data
                // set index and must cover every data set.
                dataSet.setFillDrawable(drawables[i]);
            } else if (fillColors != null) {
            	dataSet.setFillColor(fillColors[i]);
            }
            // The fill flag is applied even when both arrays are null, in which case the existing
            // fill style is kept.
            dataSet.setDrawFilled(drawFilled);
        }

        chart.invalidate();
    }
	
    /**
     * Applies the given flag to all data sets at once.
     */
	@SuppressWarnings("unchecked")
    public void setAllDataEnabled(boolean showDataValues) {
        List<ILineDataSet> entries = ((LineChart) chart).getData().getDataSets();
        for (ILineDataSet entry : entries) {
        	LineDataSet dataSet = (LineDataSet) entry;
        	dataSet.setDrawValues(showDataValues);
            
        }

        chart.invalidate();
    }
    
    /**
     * Sets the given mode on all data sets.
     */
    @SuppressWarnings("unchecked")
	public void setAllMode(LineDataSet.Mode mode) {
        List<ILineDataSet> entries = ((LineChart) chart).getData().getDataSets();
        for (ILineDataSet entry : entries) {
        	LineDataSet dataSet = (LineDataSet) entry;
        	dataSet.setMode(mode);
        }

        chart.invalidate();
    }
    
    /**
     * Toggle dashed lines for all data set
     */
    @SuppressWarnings("unchecked")
	public void setAllDashed(boolean showDashedLines) {
        List<ILineDataSet> entries = ((LineChart) chart).getData().getDataSets();
        for (ILineDataSet entry : entries) {
        	LineDataSet dataSet = (LineDataSet) entry;
        	if(!showDashedLines) {
        		dataSet.disableDashedLine();
        	} else {
        		// Lines and highlight lines use 10 units drawn, 5 units blank.
        		dataSet.enableDashedLine(10f, 5f, 0f);
        		dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        	}
        }

        chart.invalidate();
    }
	
    /**
     * Passes the chart offsets to the viewport handler.
     */
	@SuppressWarnings("unchecked")
    public void setChartOffsets(float topOffset, float bottomOffset) {
		// Forwards the two values to the viewport handler without redrawing the chart.
		chart.getViewPortHandler().setChartDimens(topOffset, bottomOffset);
	}
}
