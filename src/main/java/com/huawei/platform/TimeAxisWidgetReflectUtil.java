/*
 * Picks the TimeAxisWidget class name for reflection: the com.hihonor package when isNewHonorApi()
 * holds, otherwise huawei.
 */
package com.huawei.platform;

public class TimeAxisWidgetReflectUtil {
    private static final String TAG = "TimeAxisWidget";

    public static String getReflectName() {
        return RomVersionUtil.isNewHonorApi() ? "com.hihonor.android.widget.TimeAxisWidget" : "huawei.android.widget.TimeAxisWidget";
    }
}
