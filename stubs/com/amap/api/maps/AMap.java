/*
 * Stand-in for the AMap (Gaode) SDK's map controller (outside this project): it keeps the
 * listeners, the markers and the my-location source the app gives it; nothing is drawn.
 * Enabling my-location activates the LocationSource, as the SDK does.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMapClickListener {
        void onMapClick(com.amap.api.maps.model.LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private CameraUpdate camera;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled)
            return;
        myLocationEnabled = enabled;
        if (locationSource == null)
            return;
        if (enabled)
            locationSource.activate(myLocationListener);
        else
            locationSource.deactivate();
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Only records the update and calls onFinish at once, unlike the SDK, which moves the camera
     * over durationMs before calling onFinish.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        camera = update;
        if (callback != null)
            callback.onFinish();
    }

    /** Called by the marker itself. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    void notifyMapLoaded() {
        if (mapLoadedListener != null)
            mapLoadedListener.onMapLoaded();
    }
}
