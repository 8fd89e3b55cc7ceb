/*
 * Serializable pair of latitude and longitude strings, tagged with the coordinate system they are
 * in, which defaults to GCJ02 until setLocationSystem changes it.
 */
package com.huawei.scanall.model;

import java.io.Serializable;

/**
 * location
 */
public class Location implements Serializable {
    public static final long serialVersionUID = -4211449776975163975L;
    /**
     * Callers that set coordinates in another system must also call setLocationSystem, since this
     * default is kept otherwise.
     */
    public String locationSystem = "GCJ02";
    public String latitude;
    public String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLocationSystem() {
        return locationSystem;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationSystem(String locationSystem) {
        this.locationSystem = locationSystem;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
