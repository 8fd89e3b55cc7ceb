/*
 * Stand-in for the mobile-services location kit's fix: an Android Location, with its mock flag
 * in the extra info under "mockLocation".
 */
package com.huawei.hms.location;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

public class HWLocation {
    private final Location location;

    HWLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("mockLocation", location.isFromMockProvider());
        return info;
    }
}
