/*
 * Stand-in for the AMap (Gaode) SDK's BitmapDescriptor (outside this project): it only remembers
 * the drawable resource it was made from.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
