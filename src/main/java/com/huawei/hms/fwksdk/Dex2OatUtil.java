/*
 * Loads a native library when the class loads and uses it to turn dex2oat off. The first
 * successful call installs a native hook, passing whether the device is a watch, and then sets the
 * switch to false. The function returns false when the library is missing, the hook fails, or a
 * native call throws.
 */
package com.huawei.hms.fwksdk;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

public class Dex2OatUtil {
    private static final String TAG = "Dex2OatUtil";

    private static final String DEX2OAT_UTIL_NAME = "dex2oat-util";

    /**
     * Set only when nativeHook returns 0. After a failure it stays false, so the next call tries
     * the hook again.
     */
    private static volatile boolean hookInstalled= false;

    private static volatile boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary(DEX2OAT_UTIL_NAME);
            libraryLoaded = true;
        } catch (Throwable t) {
            Logger.w(TAG, "loadLibrary " + DEX2OAT_UTIL_NAME + " failed:" + t.getMessage());
        }
    }

    private static native int nativeHook(boolean isWeartOS);

    private static native boolean nativeSetDex2oatSwitch(boolean switchFlag);

    public static boolean disableDex2Oat() {
        Logger.i(TAG, "disable Dex2Oat");
        return applyDex2OatSwitch();
    }

    /**
     * Synchronized so that two threads cannot both install the hook.
     */
    private static synchronized boolean applyDex2OatSwitch() {
        if (!libraryLoaded) {
            Logger.w(TAG, DEX2OAT_UTIL_NAME + " lib not loaded!!!");
            return false;
        }
        try {
            if (!hookInstalled) {
                boolean isWeartOS = HwBuildEx.isWatch(CoreApplication.getCoreBaseContext());
                hookInstalled = nativeHook(isWeartOS) == 0;
            }
            if (hookInstalled) {
                return nativeSetDex2oatSwitch(false);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "setDex2oatSwitch failed", t);
        }
        return false;
    }
}
