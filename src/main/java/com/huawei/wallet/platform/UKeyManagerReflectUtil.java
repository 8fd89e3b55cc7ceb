/*
 * Wraps the UKeyManager version query and the switch getter and setter so each works on both ROM
 * APIs chosen by RomVersionUtil.isNewHonorApi(). The older branch calls the compiled-in
 * UKeyManager singleton directly. The newer branch gets a singleton by reflection through
 * getUKeyManagerInstance and invokes the named method on it. Each reflective null result is logged
 * and mapped to a fixed fallback, and each non-null result is cast to int.
 */
package com.huawei.wallet.platform;

import com.huawei.ukey.UKeyManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class UKeyManagerReflectUtil {
    public static final String TAG = "UKeyManagerReflectUtil";

    /**
     * Looked up again on every call rather than cached, and used only by the reflective branches.
     */
    public static Object getUKeyManagerInstance() {
        LogC.info(TAG, "[getInstance][in]");
        return ReflectionUtils.invokeStaticMethod("com.hihonor.android.ukey.UKeyManager",
            "getInstance");
    }

    public static int getUKeySupportVersion() {
        LogC.info(TAG, "[getSupportVersion][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[getSupportVersion][notry]");
            return UKeyManager.getInstance().getSupportVersion();
        }
        Object object = ReflectionUtils.invokeMethod(getUKeyManagerInstance(),
            "com.hihonor.android.ukey.UKeyManager", "getSupportVersion");
        // The version falls back to 0 when the reflective call gives null, while the two switch
        // methods fall back to -1.
        if (object == null) {
            LogC.error(TAG, "[getSupportVersion][null]");
            return 0;
        }
        LogC.info(TAG, "[getSupportVersion]" + object);
        return (int) object;
    }

    public static int isUKeySwitchDisabled2(String str) {
        LogC.info(TAG, "[isUKeySwitchDisabled][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[isUKeySwitchDisabled][notry]");
            return UKeyManager.getInstance().isUKeySwitchDisabled(str);
        }
        Object object = ReflectionUtils.invokeMethod(getUKeyManagerInstance(),
            "com.hihonor.android.ukey.UKeyManager",
            "isUKeySwitchDisabled", str);
        // A null result maps to -1, so on this branch -1 signals a failed lookup to the caller.
        if (object == null) {
            LogC.error(TAG, "[isUKeySwitchDisabled][null]");
            return -1;
        }
        LogC.info(TAG, "[isUKeySwitchDisabled]" + object);
        return (int) object;
    }

    public static int setUKeySwitchDisabled2(String str, boolean z) {
        LogC.info(TAG, "[setUKeySwitchDisabled][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setUKeySwitchDisabled][notry]");
            return UKeyManager.getInstance().setUKeySwitchDisabled(str, z);
        }
        // Passes str and z in the same order as the direct call above; the int result is returned
        // unchanged once the null check passes.
        Object object = ReflectionUtils.invokeMethod(getUKeyManagerInstance(),
            "com.hihonor.android.ukey.UKeyManager",
            "setUKeySwitchDisabled", str, z);
        if (object == null) {
            LogC.error(TAG, "[setUKeySwitchDisabled][null]");
            return -1;
        }
        LogC.info(TAG, "[setUKeySwitchDisabled]" + object);
        return (int) object;
    }
}
