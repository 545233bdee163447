/*
 * Stand-in for the AMap (Gaode) SDK's LocationSource (outside this project): the app supplies
 * the fixes that move the map's my-location dot.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
