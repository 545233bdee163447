/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the chart legend's form and placement.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public void setForm(LegendForm shape) {
        form = shape;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }
}
