/*
 * Stand-in for the mobile-services location kit's settings states returned by the resolution
 * screen; only what the returned intent says is known.
 */
package com.huawei.hms.location;

import android.content.Intent;

public class LocationSettingsStates {
    private final boolean hmsLocationUsable;

    private LocationSettingsStates(boolean hmsLocationUsable) {
        this.hmsLocationUsable = hmsLocationUsable;
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        return new LocationSettingsStates(intent != null && intent.getBooleanExtra("isHMSLocationUsable", false));
    }

    public boolean isHMSLocationUsable() {
        return hmsLocationUsable;
    }
}
