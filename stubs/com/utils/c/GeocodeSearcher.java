/*
 * Stand-in for the app's AMap reverse-geocode helper (com.utils.c; it wrapped the AMap search SDK
 * outside this project): search(lat, lng) answers, on the main thread, with the address of the
 * nearest place in AddressPicker's place book, at the point searched. With no places nothing
 * arrives.
 */
package com.utils.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bean.ProductDetail;

public class GeocodeSearcher {

    public interface Callback {
        void onAddressSelected(ProductDetail address);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public GeocodeSearcher(Context context) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void search(final double latitude, final double longitude) {
        ProductDetail nearest = null;
        double best = Double.MAX_VALUE;
        for (ProductDetail place : AddressPicker.getPlaces()) {
            double dLat = place.getCost() - latitude, dLng = place.getPrice() - longitude;
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest == null)
            return;
        final ProductDetail result = AddressPicker.copy(nearest, latitude, longitude);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onAddressSelected(result);
            }
        });
    }
}
