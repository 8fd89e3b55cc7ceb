/*
 * Returns the fully qualified name of the fingerprint manager extension class for reflective
 * loading, switching the package by RomVersionUtil.isNewHonorApi().
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.commonbase.log.LogC;

public class FingerprintManagerExReflectUtil {
    public static final String TAG = "FingerprintManagerExReflectUtil";

    /**
     * setReflectName
     *
     * @return FingerprintManagerEx name
     */
    public static String getFingerprintManagerExName() {
        LogC.info(TAG, "[setReflectName][in]");
        String reflectName = "";
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setReflectName][isry]");
            reflectName = "com.hihonor.android.hardware.fingerprint.FingerprintManagerEx";
        } else {
            // The older name starts with huawei.android, without the com. prefix of the other
            // names. It therefore cannot be built by swapping the package root.
            reflectName = "huawei.android.hardware.fingerprint.FingerprintManagerEx";
        }
        return reflectName;
    }
}
