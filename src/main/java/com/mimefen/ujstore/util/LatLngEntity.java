package com.mimefen.ujstore.util;

/**
 * A point given by latitude and longitude, for GeoCoderUtil.
 */
public class LatLngEntity {

    private double latitude;
    private double longitude;

    public LatLngEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
