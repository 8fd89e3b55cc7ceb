/*
 * Stand-in for the nearby permission status listener.
 */
package com.huawei.hms.nearby.message;

public abstract class StatusCallback {
    public void onPermissionChanged(boolean isPermissionGranted) {
    }
}
