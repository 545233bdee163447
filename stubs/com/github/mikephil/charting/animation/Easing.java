/*
 * Stand-in for MPAndroidChart 3.0.1 (the chart library outside this project, not served here): the easing options of animations. Nothing is animated here.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }
}
