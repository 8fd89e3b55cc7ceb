/*
 * Returns the fully qualified ImmersionStyle class name for the current API: the hihonor package
 * when isNewHonorApi() is true, the huawei package otherwise.
 */
package com.huawei.platform;

/**
 * ImmersionStyleUtil
 *
 */
public class ImmersionStyleUtil {
    /**
     * getImmersionStyleClassName
     */
    public static String getImmersionStyleClassName() {
        String ImmersionStyleClass;
        if (!RomVersionUtil.isNewHonorApi()) {
            ImmersionStyleClass = "com.huawei.android.immersion.ImmersionStyle";
        } else {
            ImmersionStyleClass = "com.hihonor.android.immersion.ImmersionStyle";
        }
        return ImmersionStyleClass;
    }
}
