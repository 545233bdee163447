/*
 * Stand-in for the AMap (Gaode) SDK's MarkerOptions (outside this project).
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

    BitmapDescriptor icon;
    LatLng position;
    String snippet;
    String title;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
