package com.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.chart_3_0_1v.a.b_2;
import com.github.mikephil.chart_3_0_1v.c.k;
import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.n;
import com.github.mikephil.chart_3_0_1v.data.o;
import com.github.mikephil.chart_3_0_1v.g.b.f_2;

import java.util.List;

public class LineChartHelper extends AbstractChartSetup<Entry> {

	public LineChartHelper(LineChart lineChart, List<Entry>[] dataSets, String[] titles, int[] colors, int legendYOffset,
			float dataSetLabelTextSize) {
		super(lineChart, dataSets, titles, colors, legendYOffset, dataSetLabelTextSize);
	}

	@Override
	protected void initialize() {
		super.initialize();
		chart.getAxisLeft().a(true);
        chart.getAxisLeft().a(10f, 15f, 0f);
        chart.getAxisLeft().b(0.5f);
        chart.getAxisLeft().a(Color.parseColor(""));
        chart.getAxisLeft().k(false);
        chart.getAxisRight().k(false);
        chart.getAxisRight().q(0f);
        
        chart.getAxisLeft().q(0f);
        chart.getAxisLeft().b(false);
        chart.getXAxis().b(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void buildData() {
		o[] setArray = new o[dataSets.length];
        
        // 已经创建好粉哦了,刷新即可
        if (chart.getData() != null && chart.getData().d() == dataSets.length) {
        	
        	for (int i = 0, l = dataSets.length; i < l; i++) {
        		List<Entry> dataSet = dataSets[i];
                setArray[i] = (o) chart.getData().a(i);
                setArray[i].c(dataSet);
                
        	}
            chart.getData().b();
            chart.i();
        } else {
        	for (int i = 0, l = dataSets.length; i < l; i++) {
                setArray[i] = new o(dataSets[i], labels[i]);
                setArray[i].a(k.a_2.LEFT);
                setArray[i].g(colors[i]);
                setArray[i].j(1.5f);
                setArray[i].f(3.5f);
                setArray[i].b(colors[i]);
                setArray[i].n(25);
                setArray[i].e(false);
                setArray[i].h(colors[i]);
            }

            n data = new n(setArray);
            data.b(dataSetLabelTextSize);
            chart.setData(data);

            chart.a(2000, b_2.b_3.EaseInOutQuad);
        }
	}
	
	/**
	 * Applies the given drawables, or else the given colors, to every data set.
	 */
	@SuppressWarnings("unchecked")
    public void setDataStyles(Drawable[] drawables, int[] fillColors, boolean centerDots) {
        List<f_2> entries = ((n) ((LineChart)chart).getData()).i();
        
        final int l = entries.size();
        for (int i = 0; i < l; i++) {

        	o dataSet = (o) entries.get(i);
        	if (drawables != null) {
                dataSet.a(drawables[i]);
            } else if (fillColors != null) {
            	dataSet.l(fillColors[i]);
            }
            dataSet.f(centerDots);
        }

        chart.invalidate();
    }
	
    /**
     * Applies the given flag to all data sets at once.
     */
	@SuppressWarnings("unchecked")
    public void setAllDataEnabled(boolean showDataValues) {
        List<f_2> entries = ((n) ((LineChart)chart).getData()).i();
        for (f_2 entry : entries) {
        	o dataSet = (o) entry;
        	dataSet.d(showDataValues);
            
        }

        chart.invalidate();
    }
    
    /**
     * Sets the given mode on all data sets.
     */
    @SuppressWarnings("unchecked")
	public void setAllMode(o.a_2 mode) {
        List<f_2> entries = ((n) ((LineChart)chart).getData()).i();
        for (f_2 entry : entries) {
        	o dataSet = (o) entry;
        	dataSet.a(mode);
        }

        chart.invalidate();
    }
    
    /**
     * Toggle dashed lines for all data set
     */
    @SuppressWarnings("unchecked")
	public void setAllDashed(boolean showDashedLines) {
        List<f_2> entries = ((n) ((LineChart)chart).getData()).i();
        for (f_2 entry : entries) {
        	o dataSet = (o) entry;
        	if(showDashedLines) {
        		dataSet.g();
        	} else {
        		dataSet.a(10f, 5f, 0f);
        		dataSet.b(10f, 5f, 0f);
        	}
        }

        chart.invalidate();
    }
	
    /**
     * Passes the chart offsets to the viewport handler.
     */
	@SuppressWarnings("unchecked")
    public void setChartOffsets(float topOffset, float bottomOffset) {
		chart.getViewPortHandler().f(topOffset, bottomOffset);
	}
}
