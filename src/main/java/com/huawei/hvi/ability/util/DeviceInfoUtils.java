package com.huawei.hvi.ability.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device facts read from the build properties.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    /**
     * A UUID derived from the build properties: the same on every call on one device build.
     */
    public static String getUuidByBuild() {
        String buildInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
            + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(buildInfo.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
