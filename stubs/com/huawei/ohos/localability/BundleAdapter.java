package com.huawei.ohos.localability;

import com.huawei.ohos.localability.base.DeviceInfo;

/**
 * Device facts from the HarmonyOS bundle manager. Stand-in: plain Android runs no such bundle
 * manager, so there is no device info (null) and no release type.
 */
public final class BundleAdapter {
    private BundleAdapter() {
    }

    public static DeviceInfo getDeviceInfo() {
        return null;
    }

    public static String getDeviceReleaseType() {
        return "";
    }
}
