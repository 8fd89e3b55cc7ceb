/*
 * Decides whether a calling package is trusted from its signature, its application flags and the
 * device manufacturer. isCallerTrusted maps the binder caller's uid to one package name and defers
 * to isTrustedPackage. An unsigned package fails, debug mode accepts any signed one, and the rest
 * pass either as system apps on two listed manufacturers or through TrueAppListUtil's allow-list.
 */
package com.huawei.fastapp.messagechannel.sdk.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wallet.commonbase.log.LogC;

public class PlatformUtils {
    public static final String TAG = "PlatformUtils";

    public PlatformUtils() {
    }

    public static boolean isCallerTrusted(Context c, boolean debuggable) {
        PackageManager pm = c.getPackageManager();
        int uid = Binder.getCallingUid();
        String[] packages = pm.getPackagesForUid(uid);
        // A uid shared by several packages, or with none, is rejected instead of guessing which
        // package called.
        return packages != null && packages.length == 1 ? isTrustedPackage(c, packages[0], debuggable) : false;
    }

    public static boolean isTrustedPackage(Context c, String packageName, boolean debuggable) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager pm = c.getPackageManager();
            String packageSign = HiPkgSignManager.i(c, packageName);
            if (TextUtils.isEmpty(packageSign)) {
                return false;
            } else if (debuggable) {
                return true;
            } else {
                PackageInfo pInfo = PackageUtil.getPackageInfo(pm, packageName);
                if (pInfo == null) {
                    return false;
                } else {
                    // Counts as system when it shares the signature of the "android" package or
                    // has either of two application flag bits set.
                    boolean isSystemApp = TextUtils.equals(packageSign, HiPkgSignManager.i(c, "android")) || (pInfo.applicationInfo.flags & 1) != 0 || (pInfo.applicationInfo.flags & 128) != 0;
                    String model = Build.MANUFACTURER;
                    // On other manufacturers, or for a non-system app, trust falls back to the
                    // allow-list keyed by package name and signature.
                    if (!model.equalsIgnoreCase("honor") && !model.equalsIgnoreCase("huawei") || !isSystemApp) {
                        LogC.info("PlatformUtils", "current device isnot huawei or honor, isSystemApp = " + isSystemApp);
                        return TrueAppListUtil.isTrustedApp(packageName, packageSign);
                    } else {
                        return true;
                    }
                }
            }
        }
    }
}
