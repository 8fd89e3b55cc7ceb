package com.huawei.oto.logic.share;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.oto.util.net.NetWorkUtil;

/**
 * Whether an app is on the phone and whether the network can be used.
 */
public final class Util {
    private Util() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtil.isActiveNetworkConnected(context);
    }
}
