/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocation (outside this project): an
 * android.location.Location with the address parts the app reads.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String poiName = "";
    private String address = "";
    private String streetNum = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if (location instanceof AMapLocation) {
            AMapLocation other = (AMapLocation) location;
            poiName = other.poiName;
            address = other.address;
            streetNum = other.streetNum;
        }
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }
}
