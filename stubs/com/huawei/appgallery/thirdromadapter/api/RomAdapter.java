/*
 * Stand-in for the app-store ROM adapter entry: on a device of the other maker (manufacturer
 * "HONOR") names are mapped by HonorAdapter, elsewhere HwAdapter keeps them.
 */
package com.huawei.appgallery.thirdromadapter.api;

import android.os.Build;

import com.huawei.appgallery.thirdromadapter.IRomAdapter;
import com.huawei.appgallery.thirdromadapter.honor.HonorAdapter;
import com.huawei.appgallery.thirdromadapter.hw.HwAdapter;

public final class RomAdapter {
    private RomAdapter() {
    }

    private static IRomAdapter adapter() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) ? HonorAdapter.getInstance() : HwAdapter.getInstance();
    }

    public static String getClassPath(String className) {
        return adapter().adaptClass(className);
    }
}
