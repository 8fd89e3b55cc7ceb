/*
 * Picks between direct calls to the compiled-in HwTelephonyManager and reflective calls on the
 * same-named class in the com.hihonor package, based on RomVersionUtil.isNewHonorApi(). In the
 * reflective branch, isQcomPlatform2 invokes its method on the instance from getDefault.
 * getClassName gives the class name that matches that branch, for callers doing their own
 * reflection.
 */
package com.huawei.wallet.platform;

import android.telephony.HwTelephonyManager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class TelephonyManagerUtil {
    public static final String TAG = "TelephonyManagerUtil";

    /**
     * Returns Object because in the reflective branch the instance is not of the compiled-in type.
     */
    public static Object getDefault() {
        LogC.info(TAG, "getDefault: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return HwTelephonyManager.getDefault();
        }
        return ReflectionUtils.invokeStaticMethod("com.hihonor.android.telephony.HwTelephonyManager", "getDefault");
    }

    public static String getClassName() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "android.telephony.HwTelephonyManager";
        }
        return "com.hihonor.android.telephony.HwTelephonyManager";
    }

    public static boolean isQcomPlatform2() {
        LogC.info(TAG, "isQcomPlatform: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return HwTelephonyManager.getDefault().isQcomPlatform();
        }
        Object object = ReflectionUtils.invokeMethod(getDefault(), "com.hihonor.android.telephony.HwTelephonyManager",
            "isQcomPlatform");
        // The null check must come before the unboxing cast, which would otherwise throw
        // NullPointerException; a null result is reported as false.
        if (object != null) {
            return (boolean) object;
        }
        LogC.error(TAG, "isQcomPlatform: null");
        return false;
    }
}
