/*
 * Stand-in for the app's AMap place (POI) search helper (com.utils.c; it wrapped the AMap search
 * SDK outside this project): search(context, text) answers, on the main thread, from
 * AddressPicker's place book: the first place whose name or address contains the text is the
 * search result and the chosen place. No match: nothing arrives.
 */
package com.utils.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bean.ProductDetail;

public class PlaceSearcher {

    public interface Callback {
        void onSearchResult(ProductDetail result);

        void onPlaceChosen(ProductDetail address);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void search(Context context, String text) {
        if (TextUtils.isEmpty(text))
            return;
        for (ProductDetail place : AddressPicker.getPlaces()) {
            if ((place.getModel() != null && place.getModel().contains(text))
                    || (place.getSeason() != null && place.getSeason().contains(text))) {
                final ProductDetail result = AddressPicker.copy(place, place.getCost(), place.getPrice());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSearchResult(result);
                            callback.onPlaceChosen(result);
                        }
                    }
                });
                return;
            }
        }
    }
}
