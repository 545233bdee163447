/*
 * Stand-in for the AMap (Gaode) location SDK's listener (outside this project).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
