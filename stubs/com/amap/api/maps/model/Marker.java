/*
 * Stand-in for the AMap (Gaode) SDK's Marker (outside this project): showInfoWindow() asks the
 * map's InfoWindowAdapter for the window view and keeps it; nothing is drawn.
 */
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public final class Marker {

    private AMap map;
    private final MarkerOptions options;
    private View infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map == null ? null : map.getInfoWindowAdapter();
        if (adapter != null) {
            infoWindow = adapter.getInfoWindow(this);
            if (infoWindow == null)
                infoWindow = adapter.getInfoContents(this);
        }
    }

    public void remove() {
        if (map != null)
            map.removeMarker(this);
        infoWindow = null;
    }

    public void destroy() {
        remove();
        map = null;
    }
}
