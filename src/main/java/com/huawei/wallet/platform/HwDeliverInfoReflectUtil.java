/*
 * Returns the fully qualified name of the delivery info class for reflective loading, choosing the
 * com.hihonor or com.huawei package by RomVersionUtil.isNewHonorApi().
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.commonbase.log.LogC;

public class HwDeliverInfoReflectUtil {
    public static final String TAG = "HwDeliverInfoReflectUtil";

    /**
     * getReflectName
     *
     * @return HwDeliverInfo
     */
    public static String getHwDeliverInfoName() {
        LogC.info(TAG, "[getReflectName][in]");
        String reflectName = "";
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[isEnable][isry]");
            // The new name carries an extra android segment after the package root.
            reflectName = "com.hihonor.android.deliver.info.HwDeliverInfo";
        } else {
            reflectName = "com.huawei.deliver.info.HwDeliverInfo";
        }
        return reflectName;
    }
}
