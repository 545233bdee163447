/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the view shown at a highlighted value.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    MPPointF getOffset();

    void refreshContent(Entry e, Highlight highlight);
}
