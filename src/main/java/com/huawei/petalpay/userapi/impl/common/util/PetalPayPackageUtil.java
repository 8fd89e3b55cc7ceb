/*
 * Reads package data through PackageManager: version codes for this app or another package, this
 * app's version name, and whether this app is debuggable. On a missing context, an empty required
 * package name, an unknown package or a runtime error, each lookup logs and returns a default (0,
 * the given default or false) instead of throwing. The app's own version code and its debug flag
 * are cached in static fields after their first lookup.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * 包管理的工具类
 *
 *
 */
public class PetalPayPackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * 华为账号中心的包名
     */
    private static final String HMS_PACKAGE_NAME = "com.huawei.hwid";

    /**
     * 程序的版本号缓存
     */
    private static int sVersion = 0;

    /**
     * 是否是debug模式
     */
    private static volatile Boolean isDebuggable;

    /**
     * Used only as the monitor for the lazy initialisation in isDebug.
     */
    private static final Object LOCK = new Byte[0];

    /**
     * 获取当前程序的版本号
     *
     * @param context the context
     * @return version code
     */
    public static int getVersionCode(Context context) {
        // A result of 0 is also the failure value and is not cached, so a failed lookup is retried
        // on the next call; once a code is set, it is returned whatever context is passed later.
        if (sVersion == 0) {
            sVersion = getVersionCode(context, null, false);
        }
        return sVersion;
    }

    /**
     * 获取对应包名，防止传输为null
     *
     * @param context     context
     * @param packageName 包名
     * @return version code
     */
    public static int getVersionCode(Context context, String packageName) {
        // isCheck is false here, so a null or empty packageName reads this app's own version code
        // instead of failing.
        return getVersionCode(context, packageName, false);
    }

    /**
     * 获取当前程序的版本号
     *
     * @param packageName 包名
     * @param isCheck     是否检查是否为空
     * @return version code
     */
    private static int getVersionCode(String packageName, boolean isCheck) {
        return getVersionCode(AppContextWrapper.getApplicationContext(), packageName, isCheck);
    }

    /**
     * 获取当前程序的版本号
     *
     * @param context     context
     * @param packageName 包名
     * @param isCheck     是否检查是否为空
     * @return version code
     */
    private static int getVersionCode(Context context, String packageName, boolean isCheck) {
        if (context == null) {
            LogPetalPay.error(TAG, "getVersionCode context is null.", false);
            return 0;
        }
        // With isCheck on, an empty name returns 0 at once; with it off, the name falls back to
        // the context's own package below.
        if (isCheck && TextUtils.isEmpty(packageName)) {
            LogPetalPay.error("getVersionCode packageName is null.", false);
            return 0;
        }

        int version = 0;

        try {
            PackageManager manager = context.getPackageManager();
            String tempPackageName;
            if (TextUtils.isEmpty(packageName)) {
                tempPackageName = context.getPackageName();
            } else {
                tempPackageName = packageName;
            }
            // An unknown package throws NameNotFoundException, which is caught below so that the
            // method returns 0.
            final PackageInfo info = manager.getPackageInfo(tempPackageName, 16384);
            if (info != null) {
                version = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogPetalPay.error(TAG, "get the app versioncode fail exception", false);
        }
        return version;
    }

    /**
     * 获取华为账号中心的版本号
     *
     * @return version code
     */
    public static int getHMSVersionCode() {
        // Reads through the application context, with the empty-name check on.
        return getVersionCode(HMS_PACKAGE_NAME, true);
    }

    private static String getVersion(Context context, String packageName, boolean isCheck, String def) {
        if (context == null) {
            LogPetalPay.error(TAG, "getVersion context is null.", false);
            return def;
        }
        if (isCheck && TextUtils.isEmpty(packageName)) {
            LogPetalPay.error(TAG, "getVersion packageName is null.", false);
            return def;
        }
        // def is returned on every failure path; when the package is found, its versionName is
        // returned even if it is null.
        String version = def;
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                String tempPackageName;
                if (TextUtils.isEmpty(packageName)) {
                    tempPackageName = context.getPackageName();
                } else {
                    tempPackageName = packageName;
                }
                final PackageInfo info = manager.getPackageInfo(tempPackageName, 0);
                if (info != null) {
                    version = info.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogPetalPay.error(TAG, "getVersion fail NameNotFoundException ", false);
        } catch (RuntimeException e) {
            LogPetalPay.error(TAG, "getVersion fail RuntimeException ", false);
        }
        return version;
    }

    /**
     * 获取当前程序的版本名称
     *
     * @param context 上下文
     * @return null版本名字
     */
    public static String getVersionName(Context context) {
        // Returns null when this app's version name can't be read.
        return getVersion(context, null, false, null);
    }

    /**
     * 获取app是否是调试版本, Calculate is it debuggable
     *
     * @return boolean
     */
    public static boolean isDebug() {
        // Double-checked locking: the volatile Boolean lets later calls read without locking, and
        // the second check inside the lock stops two threads from computing the value twice. Any
        // failure stores false, so a missing context on the first call fixes the answer to false
        // from then on.
        if (isDebuggable == null) {
            synchronized (LOCK) {
                if (isDebuggable != null) {
                    return isDebuggable;
                }
                Context context = AppContextWrapper.getApplicationContext();
                try {
                    if (context == null || context.getApplicationInfo() == null) {
                        isDebuggable = false;
                    } else {
                        // FLAG_DEBUGGABLE mirrors the debuggable attribute of the app's manifest.
                        boolean dbg = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                        isDebuggable = dbg;
                    }
                } catch (Exception e) {
                    LogPetalPay.error(TAG, "get the ApplicationInfo fail Exception", false);
                    isDebuggable = false;
                }
            }
        }
        return isDebuggable;
    }
}
