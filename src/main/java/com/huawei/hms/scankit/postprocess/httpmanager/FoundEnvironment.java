package com.huawei.hms.scankit.postprocess.httpmanager;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app as the scan service sees it: its context (CacheManager.context), package, version,
 * app id and environment name (from scanservice.properties).
 */
public final class FoundEnvironment {
    private FoundEnvironment() {
    }

    public static Context getApplication() {
        return CacheManager.getInstance().context;
    }

    public static String getPackageName() {
        return getApplication().getPackageName();
    }

    /**
     * The host app's version name, or "" when the package manager cannot tell.
     */
    public static String versionName() {
        try {
            String name = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean existPackage(String packageName) {
        try {
            getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getApp_id() {
        return PropertiesUtil.getValue("app_id");
    }

    public static String environmentName() {
        return PropertiesUtil.getValue("environment");
    }
}
