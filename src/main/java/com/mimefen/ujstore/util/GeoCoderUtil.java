/*
 * Keeps one GeocodeSearch per process and routes its single callback back to the caller who asked.
 * geoAddress queues the listener under its query and starts an asynchronous search.
 * onRegeocodeSearched then removes the oldest listener queued under the query that the result
 * carries and gives it the formatted address. Listeners wait in pendingListeners until a result
 * for their query comes back.
 */
package com.mimefen.ujstore.util;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
    /**
     * Waiting listeners for each query, oldest first. A query's entry is dropped as soon as its
     * queue becomes empty.
     */
    private final Map<RegeocodeQuery, List<GeoCoderAddressListener>> pendingListeners = new HashMap<>();

    private GeoCoderUtil(Context context) {
        // The application context is used so that the singleton does not keep an activity alive.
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
        LatLonPoint point = new LatLonPoint(latLngEntity.getLatitude(), latLngEntity.getLongitude());
        // Searches within 200 around the point, using AMap's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        List<GeoCoderAddressListener> queue = pendingListeners.get(query);
        if (queue == null) {
            queue = new LinkedList<>();
            pendingListeners.put(query, queue);
        }
        queue.add(listener);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private GeoCoderAddressListener takeListener(RegeocodeResult result) {
        if (result == null || result.getRegeocodeQuery() == null) {
            return null;
        }
        RegeocodeQuery query = result.getRegeocodeQuery();
        List<GeoCoderAddressListener> queue = pendingListeners.get(query);
        if (queue == null || queue.isEmpty()) {
            return null;
        }
        // First in, first out: repeated requests for the same query are answered in the order they
        // were made.
        GeoCoderAddressListener listener = queue.remove(0);
        if (queue.isEmpty()) {
            pendingListeners.remove(query);
        }
        return listener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The listener is taken before the status check, so a failed search still removes its
        // listener. Otherwise the next successful result for the same query would go to the caller
        // whose search failed.
        GeoCoderAddressListener listener = takeListener(result);
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null
                && result.getRegeocodeAddress() != null && listener != null) {
            listener.onAddressResult(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    /**
     * Only reverse queries are ever started here, so forward results need no handling.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
