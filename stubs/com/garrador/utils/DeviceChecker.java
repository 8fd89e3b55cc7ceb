// Stand-in for com.garrador.utils.DeviceChecker (the partner's face-liveness SDK): whether the face
// engine runs on this phone. It is not rebuilt, so no phone is supported.
package com.garrador.utils;

public final class DeviceChecker {
    private DeviceChecker() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static boolean isDeviceSupported() {
        return false;
    }
}
