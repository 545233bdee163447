/*
 * Stand-in for the AMap (Gaode) SDK's MyLocationStyle (outside this project): keeps the style.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int strokeColor;
    private int radiusFillColor;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }
}
