package com.huawei.hms.fwkcom.krcfs;

import android.content.Context;

/**
 * Reads the device type and properties from the system's device-info service. Android offers no
 * such service: the feature is unknown (-1, so callers measure the device themselves) and no
 * property is set (null).
 */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /** The device type (1 for a pad); -1 when the system does not say. */
    public static int getDeviceFeature(Context context) {
        return -1;
    }

    /** The named device property; null when the system does not say. */
    public static String getDeviceProperty(String name, Context context) {
        return null;
    }
}
