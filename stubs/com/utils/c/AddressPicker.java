/*
 * Stand-in for the app's AMap-wrapping address helpers (com.utils.c; they wrapped the AMap search
 * SDK outside this project). AddressPicker holds the place book the stand-in searchers answer
 * from: each place is a ProductDetail with its name in model, its address text in season, its
 * latitude in cost and its longitude in price (the way shop/AddressSet keeps an address). Its
 * Listener hears that location was refused.
 */
package com.utils.c;

import com.bean.ProductDetail;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    public interface Listener {
        void onLocationDenied();
    }

    private static final List<ProductDetail> places = new ArrayList<>();

    /**
     * The places the searchers know.
     */
    public static synchronized void setPlaces(List<ProductDetail> list) {
        places.clear();
        if (list != null)
            places.addAll(list);
    }

    static synchronized List<ProductDetail> getPlaces() {
        return new ArrayList<>(places);
    }

    /**
     * A copy, so a screen that edits the result leaves the book unchanged.
     */
    static ProductDetail copy(ProductDetail place, double latitude, double longitude) {
        ProductDetail result = new ProductDetail();
        result.setModel(place.getModel());
        result.setSeason(place.getSeason());
        result.setProvince(place.getProvince());
        result.setProvinceId(place.getProvinceId());
        result.setCity(place.getCity());
        result.setCityId(place.getCityId());
        result.setCounty(place.getCounty());
        result.setCountyId(place.getCountyId());
        result.setVillage(place.getVillage());
        result.setCost(latitude);
        result.setPrice(longitude);
        return result;
    }
}
