package com.huawei.openalliance.ad.ppskit.beans.metadata;

/**
 * Where the device is, as far as the user allowed it to be read.
 */
public class Location {
    private Double longitude;

    private Double latitude;

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    /** Whether both coordinates are known. */
    public boolean isLocationAvailable() {
        return longitude != null && latitude != null;
    }
}
