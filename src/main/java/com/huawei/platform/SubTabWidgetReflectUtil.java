/*
 * Picks the SubTabWidget class name for reflection: the com.hihonor package when isNewHonorApi()
 * holds, otherwise huawei.
 */
package com.huawei.platform;

public class SubTabWidgetReflectUtil {
    private static final String TAG = "SubTabWidgetReflectUtil";

    public static String getReflectName() {
        return RomVersionUtil.isNewHonorApi() ? "com.hihonor.android.widget.SubTabWidget" : "huawei.android.widget.SubTabWidget";
    }
}
