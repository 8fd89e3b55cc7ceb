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

    // Other names callers use for the flag: the card package reloads its cards while it is set.
    public static void setNeedRefresh(boolean needRefresh) {
        setEnabled(needRefresh);
    }

    public static void setCardDataChanged(boolean changed) {
        setEnabled(changed);
    }

    public static void setRefreshToAddedCards(boolean refresh) {
        setEnabled(refresh);
    }

    public static boolean hasRefreshToAddedCards() {
        return isEnabled();
    }
}
