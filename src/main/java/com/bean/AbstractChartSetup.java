/*
 * Holds a chart with its entry lists, labels, colours and legend settings, and configures the
 * chart when constructed: initialize runs first, then the subclass's buildData. The public setters
 * change legend style and placement, the axis and value formatters and the marker. Each setter
 * that changes drawing redraws the chart with invalidate.
 */
package com.bean;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * 图表设置基类: 保存图表与各组数据, 构造时先 initialize() 设置图表, 再 buildData() 填入数据.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractChartSetup<T extends Entry> {

    protected BarLineChartBase chart;

    protected List<T>[] dataSets;

    protected String[] labels;

    protected int[] colors;

    protected int legendYOffset;

    protected float dataSetLabelTextSize;

    public AbstractChartSetup(BarLineChartBase chart, List<T>[] dataSets, String[] labels, int[] colors,
            int legendYOffset, float dataSetLabelTextSize) {
        this.chart = chart;
        this.dataSets = dataSets;
        this.labels = labels;
        this.colors = colors;
        this.legendYOffset = legendYOffset;
        this.dataSetLabelTextSize = dataSetLabelTextSize;
        // Both calls run before any subclass constructor body or field initializer, so overrides
        // may only use the fields assigned above.
        initialize();
        buildData();
    }

    protected void initialize() {
        // A subclass overriding initialize must call super to keep this offset.
        chart.getLegend().setYOffset(legendYOffset);
    }

    protected abstract void buildData();

    /**
     * 图例的形状, 大小与文字颜色
     */
    public void setLegendForm(Legend.LegendForm form, float formSize, int textColor) {
        Legend legend = chart.getLegend();
        legend.setForm(form);
        legend.setFormSize(formSize);
        legend.setTextColor(textColor);
        chart.invalidate();
    }

    /**
     * 图例的位置与排列方向
     */
    public void setLegendPosition(Legend.LegendVerticalAlignment vertical,
            Legend.LegendHorizontalAlignment horizontal, Legend.LegendOrientation orientation) {
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(vertical);
        legend.setHorizontalAlignment(horizontal);
        legend.setOrientation(orientation);
        chart.invalidate();
    }

    /**
     * 左, 右 y 轴的刻度格式
     */
    public void setAxisValueFormatters(IAxisValueFormatter left, IAxisValueFormatter right) {
        chart.getAxisLeft().setValueFormatter(left);
        chart.getAxisRight().setValueFormatter(right);
        chart.invalidate();
    }

    /**
     * 数据点上的数值格式
     */
    public void setValueFormatter(IValueFormatter formatter) {
        // chart.getData() must be non-null, which means buildData has set chart data before this
        // is called.
        chart.getData().setValueFormatter(formatter);
        chart.invalidate();
    }

    /**
     * 点击数据点时显示的标记
     */
    public void setMarker(MarkerView marker) {
        marker.setChartView(chart);
        // Unlike the other setters, this one does not call invalidate.
        chart.setMarker(marker);
    }
}
