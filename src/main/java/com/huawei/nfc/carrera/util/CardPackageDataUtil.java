package com.huawei.nfc.carrera.util;

/**
 * 卡包数据标志
 */
public class CardPackageDataUtil {
    /**
     * Held only in memory, so it reads false again after the process restarts.
     */
    public static boolean enabled;

    /**
     * 获取标志
     *
     * @return 标志
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        CardPackageDataUtil.enabled = enabled;
    }
}
