/*
 * Stand-in for the mobile-services location kit's geofence event read from a broadcast. No
 * geofence service runs here, so an intent never carries one: the data reports
 * GEOFENCE_UNAVAILABLE and no geofences.
 */
package com.huawei.hms.location;

import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class GeofenceData {
    private GeofenceData() {
    }

    public static GeofenceData getDataFromIntent(Intent intent) {
        return new GeofenceData();
    }

    public boolean isSuccess() {
        return false;
    }

    public int getErrorCode() {
        return GeofenceErrorCodes.GEOFENCE_UNAVAILABLE;
    }

    public List<Geofence> getConvertingGeofenceList() {
        return Collections.emptyList();
    }

    public int getConversion() {
        return 0;
    }
}
