/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): a line data set with the line, circle, fill and dash settings the app sets.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 2.5f;
    private float circleRadius = 8f;
    private int circleColor = 0xFF8CEAFF;
    private boolean drawCircleHole = true;
    private int highLightColor = 0xFFBB73;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private Drawable fillDrawable;
    private boolean drawFilled;
    private boolean dashedLine;
    private boolean dashedHighlightLine;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLineWidth(float width) {
        // Kept as given; the library limits the width to 0.2 to 10 and converts it from dp to
        // pixels.
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        // The lengths and phase are ignored; the library builds a dash path effect from them.
        dashedLine = true;
    }

    public void disableDashedLine() {
        dashedLine = false;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        dashedHighlightLine = true;
    }
}
