package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's last known position, and the map datum change of the fences sent to the card.
 */
public class LocationUtil {
    private static final String TAG = "LocationUtil";

    private static final double AXIS = 6378245.0;

    private static final double EE = 0.00669342162296594323;

    /**
     * "latitude" and "longitude" of the newest last known fix as text; "0" for both when none is known.
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> getLocation(Context context) {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location loc = manager.getLastKnownLocation(provider);
                    if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                        best = loc;
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogC.e(TAG, "getLocation, no location access", false);
        }
        Map<String, String> map = new HashMap<>();
        map.put("latitude", best == null ? "0" : String.valueOf(best.getLatitude()));
        map.put("longitude", best == null ? "0" : String.valueOf(best.getLongitude()));
        return (Map<String, T>) map;
    }

    public static Map<String, String> getLocationMap(Context context) {
        return getLocation(context);
    }

    /**
     * Turns a map point (GCJ-02, as Chinese maps give it) into the satellite datum (WGS-84) that the
     * device's fix uses: {latitude, longitude}. Points outside China are kept.
     */
    public static double[] convertLatLng(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {lat, lng};
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
            + wave(x, y, Math.PI) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
            + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
            + wave(x, y, Math.PI) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
            + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] {lat - dLat, lng - dLng};
    }

    private static double wave(double x, double y, double pi) {
        return (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
    }
}
