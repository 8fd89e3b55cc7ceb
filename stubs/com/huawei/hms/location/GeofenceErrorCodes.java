/*
 * Stand-in for the mobile-services location kit's geofence error codes.
 */
package com.huawei.hms.location;

public final class GeofenceErrorCodes {
    /** The geofence service is not available. */
    public static final int GEOFENCE_UNAVAILABLE = 10200;

    private GeofenceErrorCodes() {
    }

    public static String getErrorMessage(int code) {
        return code == GEOFENCE_UNAVAILABLE ? "GEOFENCE_UNAVAILABLE" : "UNKNOWN_ERROR " + code;
    }
}
