/*
 * Stand-in for the mobile-services location kit's coordinate conversion. coordType 1 asks for
 * GCJ-02 (the offset grid of maps in mainland China; outside it the point is unchanged), any
 * other type for WGS-84 as measured.
 */
package com.huawei.hms.location;

import com.huawei.hms.support.api.entity.location.coordinate.LonLat;

public final class LocationUtils {
    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private LocationUtils() {
    }

    public static LonLat convertCoord(double latitude, double longitude, int coordType) {
        if (coordType != 1 || longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271) {
            return new LonLat(longitude, latitude);
        }
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        double radLat = latitude / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        double dLat = offsetLat(x, y) * 180.0 / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        double dLon = offsetLon(x, y) * 180.0 / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LonLat(longitude + dLon, latitude + dLat);
    }

    private static double offsetLat(double x, double y) {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
            + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
            + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
            + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    private static double offsetLon(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
            + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
            + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
            + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }
}
