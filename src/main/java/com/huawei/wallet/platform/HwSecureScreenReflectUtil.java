/*
 * Returns the fully qualified name of the window layout params extension class for reflective
 * loading, choosing the com.hihonor or com.huawei package by RomVersionUtil.isNewHonorApi().
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.commonbase.log.LogC;

public class HwSecureScreenReflectUtil {
    public static final String TAG = "HwSecureScreenReflectUtil";

    /**
     * setReflectName
     *
     * @return LayoutParamsEx
     */
    public static String getLayoutParamsExName() {
        LogC.info(TAG, "[setReflectName][in]");
        String reflectName = "";
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setReflectName][isry]");
            reflectName = "com.hihonor.android.view.LayoutParamsEx";
        } else {
            // The two names differ only in their package root.
            reflectName = "com.huawei.android.view.LayoutParamsEx";
        }
        return reflectName;
    }

}
