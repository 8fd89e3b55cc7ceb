/*
 * Calls into the platform's PowerManagerEx class by reflection, through its class name, to say
 * either that the wallet has finished or whether the wallet should be launched at shutdown. The
 * three one-line methods at the end forward to these two calls.
 */
package com.huawei.wallet.utils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class PowerOffSwipeCardsUtils {
    public static final String TAG = PowerOffSwipeCardsUtils.class.getSimpleName();
    public static final String POWER_MANAGER_EX_CLASS = "com.huawei.android.os.PowerManagerEx";

    public static void notifyWalletFinished() {
        com.huawei.hms.framework.common.ReflectionUtils.invokeStaticMethod(POWER_MANAGER_EX_CLASS,
                "notifyWalletFinished", new Class<?>[0], new Object[0]);
        LogC.debug(TAG, "notifyWalletFinished end", false);
    }

    /**
     * The flag is boxed into an Object array that matches the single primitive boolean parameter
     * type, and the same value is reported as an analytics event after the reflective call.
     */
    public static void updateLaunchWalletWhenShutdown(boolean launchWallet) {
        com.huawei.hms.framework.common.ReflectionUtils.invokeStaticMethod(POWER_MANAGER_EX_CLASS,
                "setLaunchWalletWhenShutdown", new Class<?>[] {Boolean.TYPE}, new Object[] {Boolean.valueOf(launchWallet)});
        BaseHianalyticsUtil.reportEvent("PowerOff", "setLaunchWalletWhenShutdown flag = " + launchWallet);
        LogC.debug(TAG, "setLaunchWalletWhenShutdown end", false);
    }

    public static void setLaunchWalletWhenShutdown(boolean launchWallet) { updateLaunchWalletWhenShutdown(launchWallet); }
    public static void setPowerOffSupported(boolean supported) { updateLaunchWalletWhenShutdown(supported); }
    public static void onServiceFinished() { notifyWalletFinished(); }
}
