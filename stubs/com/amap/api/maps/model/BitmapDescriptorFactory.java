/*
 * Stand-in for the AMap (Gaode) SDK's BitmapDescriptorFactory (outside this project).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
