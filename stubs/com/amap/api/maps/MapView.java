/*
 * Stand-in for the AMap (Gaode) Android map SDK's MapView (a map service outside this project):
 * a real FrameLayout so layouts can hold it; it draws no map. It owns one AMap, tells its
 * OnMapLoadedListener once after the first onResume, and turns my-location off on onDestroy.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;
    private boolean loaded;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public AMap getMap() {
        if (map == null)
            map = new AMap();
        return map;
    }

    public void onResume() {
        if (!loaded) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getMap().notifyMapLoaded();
                }
            });
        }
    }

    /**
     * Does nothing here, unlike the SDK, which pauses the map's rendering.
     */
    public void onPause() {
    }

    public void onDestroy() {
        if (map != null)
            map.setMyLocationEnabled(false);
    }
}
