package com.huawei.hvi.ability.sdkdown.util;

import com.huawei.hvi.ability.util.DeviceInfoUtils;

/**
 * Helpers for the sdk download requests.
 */
public final class DownloadUtils {
    private DownloadUtils() {
    }

    /**
     * The id this device sends with its config queries.
     */
    public static String getSelfUuid() {
        return DeviceInfoUtils.getUuidByBuild();
    }
}
