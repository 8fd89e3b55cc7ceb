/*
 * Reports the fast-app engine as installed when its package has version code 10002001 or higher,
 * as read through PackageUtil.
 */
package com.huawei.wallet.commonbase.fastapp;

import android.content.Context;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

public class FastAppEngine {
    public static boolean isEngineInstalled(Context context) {
        return PackageUtil.getVersionCode(context, "com.huawei.fastapp") >= 10002001;
    }

    public static void open(Context context, String appId, CallAppOption option, CallAppArgument argument) {
    }
}
