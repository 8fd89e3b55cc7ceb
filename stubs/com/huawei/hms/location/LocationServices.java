/*
 * Stand-in for the mobile-services location kit's entry point. Locations and the settings check
 * hand on to Android's LocationManager; geofences and station recognition are services that are
 * not rebuilt and report themselves unavailable.
 */
package com.huawei.hms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }

    public static GeofenceService getGeofenceService(Context context) {
        return new GeofenceService();
    }

    public static LocationEnhanceService getLocationEnhanceService(Context context) {
        return new LocationEnhanceService();
    }
}
