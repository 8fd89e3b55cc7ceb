/*
 * Looks up the installed version code of a package, returning 0 when it cannot be read.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * PackageUtils
 */
public class PackageUtils {
    /**
     * getVersionCode
     *
     * @param context     context
     * @param packageName packageName
     * @return versionCode
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageManager packageMgr = context.getPackageManager();
        try {
            // Flags of 0 request only the basic package info, which is enough for versionCode.
            PackageInfo packageInfo = packageMgr.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogHuaweiCard.error("HuaweiCardDateUtil getVersionCode NameNotFoundException",
                    false);
        } catch (RuntimeException e) {
            LogHuaweiCard.error("package info read error", false);
        }
        // Returned for an unknown package or a read failure, so callers cannot tell either case
        // apart from a real version code of 0.
        return 0;
    }
}
