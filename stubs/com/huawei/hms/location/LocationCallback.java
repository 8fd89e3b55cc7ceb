/*
 * Stand-in for the mobile-services location kit's location update callback.
 */
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
