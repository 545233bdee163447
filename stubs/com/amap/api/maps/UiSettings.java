/*
 * Stand-in for the AMap (Gaode) SDK's map UI settings (outside this project): keeps the flags.
 */
package com.amap.api.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
