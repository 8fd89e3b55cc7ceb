/*
 * Returns the fully qualified name of the attestation manager class for reflective loading,
 * choosing the com.hihonor or com.huawei package by RomVersionUtil.isNewHonorApi().
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.commonbase.log.LogC;

public class HwAttestationManagerReflectUtil {
    public static final String TAG = "FingerprintManagerExReflectUtil";

    /**
     * setReflectName
     *
     * @return HwAttestationManager name
     */
    public static String getHwAttestationManagerName() {
        LogC.info(TAG, "[setReflectName][in]");
        String reflectName = "";
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setReflectName][isry]");
            // The new package adds an android segment that the older name lacks.
            reflectName = "com.hihonor.android.attestation.HwAttestationManager";
        } else {
            reflectName = "com.huawei.attestation.HwAttestationManager";
        }
        return reflectName;
    }
}
