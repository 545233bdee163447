/*
 * Stand-in for the AMap (Gaode) location SDK's client (outside this project). There is no
 * positioning here: the device's place is given with setPlace(...), and startLocation() answers
 * with that place on the main thread, as the SDK does. With no place given no fix arrives.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static AMapLocation place;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (listener != null && place != null)
                listener.onLocationChanged(new AMapLocation(place));
        }
    };

    /**
     * The place this device is at (null: no fix).
     */
    public static void setPlace(AMapLocation location) {
        place = location;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts one fix per call whatever the option says, unlike the SDK, which keeps sending fixes
     * at an interval unless onceLocation is set.
     */
    public void startLocation() {
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public void stopLocation() {
        handler.removeCallbacks(answer);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
