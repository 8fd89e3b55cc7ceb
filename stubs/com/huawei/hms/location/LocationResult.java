/*
 * Stand-in for the mobile-services location kit's location update.
 */
package com.huawei.hms.location;

public class LocationResult {
    private final HWLocation location;

    LocationResult(HWLocation location) {
        this.location = location;
    }

    public HWLocation getLastHWLocation() {
        return location;
    }
}
