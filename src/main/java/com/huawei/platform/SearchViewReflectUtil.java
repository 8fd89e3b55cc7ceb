/*
 * Picks the SearchView class name for reflection: the com.hihonor package when isNewHonorApi()
 * holds, otherwise huawei.
 */
package com.huawei.platform;

public class SearchViewReflectUtil {
    private static final String TAG = "SearchViewReflectUtil";

    public static String getReflectName() {
        return RomVersionUtil.isNewHonorApi() ? "com.hihonor.android.widget.SearchView" : "huawei.android.widget.SearchView";
    }
}
