/*
 * Static helpers: log wrappers that delegate formatting to LogUtil2, a repeated-call guard based
 * on wall-clock time, and a check that a package is installed with a version name.
 */
package com.huawei.petalpayprepaysdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class PayUtils {

    /**
     * 点击间隔阀值
     */
    private static final int AVOID_MULTI_CLICK_THREAD_HOLD = 1000;

    /**
     * 上次点击时间-用于处理双击操作
     */
    public static long lastCallTime = 0;

    public static void logInfo(String tag, String message, boolean isConfidential) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("petalpay_sdk", LogUtil2.formatLog(tag, message, null, isConfidential));
        }
    }

    public static void logError(String message, boolean isConfidential) {
        LogUtil2.logError("petalpay_sdk", message, null, isConfidential);
    }

    /**
     * Every call stores its time in the shared, unsynchronized lastCallTime. It returns true when
     * this call comes within 1000 ms of the previous one, 1000 included. The first call compares
     * against 0 and returns false. After a call at 5000 ms, one at 5800 ms gives an interval of
     * 800 and returns true. Math.abs applies the same rule if the clock moves backwards.
     */
    public static boolean isFastClick() {
        long nowCallTime = System.currentTimeMillis();
        long interval = Math.abs(nowCallTime - lastCallTime);
        lastCallTime = nowCallTime;
        if (interval > AVOID_MULTI_CLICK_THREAD_HOLD) {
            return false;
        }
        return true;
    }

    /**
     * 检测第三方软件是否安装启用
     *
     * @param context     上下文
     * @param packageName 检测的包名
     * @return true = 安装了，false = 没安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        String packageVersion = "";
        String logError = "getVersionName, context or packageName is null";
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                // 获取packageManager
                PackageManager packageManager = context.getPackageManager();
                final int notifyDisable = 0x00004000;
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, notifyDisable);
                if (packageInfo != null) {
                    packageVersion = packageInfo.versionName;
                }
                // The package counts as installed only when the package info has a non-empty
                // versionName. A null package info or an empty name returns false without logging.
                return !TextUtils.isEmpty(packageVersion);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                logError = "exception occur; exception name is :" + e.getClass().getSimpleName();
            }
        }
        LogUtil2.logError("PackageUtil", logError, null, false);
        return false;
    }

}
