/*
 * Stand-in for the AMap (Gaode) SDK's camera move (outside this project): a target and a zoom.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
