/*
 * Carries one boolean saying whether location permission was granted.
 */
package com.huawei.wallet.transportationcard.function.activities.event;

public class LocationPermissionEvent {
    public boolean granted;

    public LocationPermissionEvent(boolean isGranted) {
        this.granted = isGranted;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    /**
     * Reads the same field as isGranted.
     */
    public boolean isSuccess() {
        return granted;
    }
}
