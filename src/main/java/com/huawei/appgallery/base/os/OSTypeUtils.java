/*
 * Classifies the running OS into one OS enum value and caches it for the process. getOs is
 * synchronized and stores the result in a volatile field, so detection and its log line happen
 * once.
 */
package com.huawei.appgallery.base.os;

import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.impl.HarmonyDeviceInfo;

/**
 * 获取操作系统类型
 *
 */
public class OSTypeUtils {

    public static final String TAG = "OSTypeUtils";

    /**
     * Stays null until the first getOs call, and it is never reset.
     */
    public static volatile OS cachedOs = null;

    /**
     * 获取操作系统类型
     */
    public static synchronized OS getOs() {
        if (cachedOs != null) {
            return cachedOs;
        }

        cachedOs = detectOs();
        DeviceKitLog.instance.info(TAG, "load system os:" + cachedOs.getName());
        return cachedOs;
    }

    /**
     * 是否为第三方ROM
     */
    public static boolean isThirdParty() {
        return OS.Third.equals(getOs());
    }

    /**
     * Checks run in fixed priority and the first match wins. IS_HONOR beats USE_BRAND_CUST, which
     * beats the isHarmonyRom check, which beats IS_EMUI, and Third covers everything else.
     */
    public static OS detectOs() {
        if (HwBuildEx.IS_HONOR) {
            return OS.HiHonor;
        }
        if (HwBuildEx.USE_BRAND_CUST) {
            return OS.Custom;
        }
        HarmonyDeviceInfo harmonyInfo = new HarmonyDeviceInfo();
        if (harmonyInfo.isHarmonyRom()) {
            return OS.Harmony;
        }
        if (HwBuildEx.IS_EMUI) {
            return OS.EMUI;
        }
        return OS.Third;
    }

    /**
     * 操作系统类型枚举
     */
    public enum OS {
        /**
         * 第三方ROM
         */
        Third("THIRD"),
        /**
         * EMUI
         */
        EMUI("EMUI"),
        /**
         * 华为鸿蒙
         */
        Harmony("Harmony"),
        /**
         * 荣耀设备
         */
        HiHonor("HiHonor"),

        /**
         * Custom：使用Brand客制化的ROM
         */
        Custom("Custom");

        /* OS名称 */
        private final String name;

        OS(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
