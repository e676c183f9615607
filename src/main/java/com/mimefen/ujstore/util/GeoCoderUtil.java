package com.mimefen.ujstore.util;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Reverse geocoding through AMap's GeocodeSearch: geoAddress hands the formatted address of a
 * point to its listener. A failed search calls no listener.
 */
public class GeoCoderUtil implements GeocodeSearch.OnGeocodeSearchListener {

    public interface GeoCoderAddressListener {
        void onAddressResult(String address);
    }

    private static GeoCoderUtil instance;
    private final GeocodeSearch geocodeSearch;
    private GeoCoderAddressListener addressListener;

    private GeoCoderUtil(Context context) {
        geocodeSearch = new GeocodeSearch(context.getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public static synchronized GeoCoderUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GeoCoderUtil(context);
        }
        return instance;
    }

    public void geoAddress(LatLngEntity latLngEntity, GeoCoderAddressListener listener) {
        addressListener = listener;
        LatLonPoint point = new LatLonPoint(latLngEntity.getLatitude(), latLngEntity.getLongitude());
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null
                && result.getRegeocodeAddress() != null && addressListener != null) {
            addressListener.onAddressResult(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
