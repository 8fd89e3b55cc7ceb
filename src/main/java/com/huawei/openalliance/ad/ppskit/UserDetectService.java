/*
 * Static entry points for the user detection module: init, release, a direct risk-token lookup,
 * and a lookup that stores the token for the package in AppConfig2. Each one delegates to the
 * UserDetectManager singleton. Errors thrown by those calls are caught as Throwable and logged
 * only by class name, so they are not rethrown. Token lookups return null on failure or on an
 * empty package name.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.utils.SafetyDetectUtil2;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

public class UserDetectService {
    private static final String TAG = "UserDetectService";

    /**
     * 释放用户检测模块。
     *
     * @param context 环境对象
     */
    public static void release(Context context) {
        try {
            // Release happens only when support is reported; init makes no such check.
            if (SafetyDetectUtil2.isSafetyDetectSupported()) {
                UserDetectManager.getInstance(context).release();
            }
        } catch (Throwable th) {
            AdLogger.warn(TAG, "release user detect ex: %s ", th.getClass().getSimpleName());
        }
    }

    public static void init(Context context, String packageName) {
        try {
            AdLogger.info(TAG, "Init user detect, target app: %s", packageName);
            UserDetectManager.getInstance(context).init(packageName);
        } catch (Throwable th) {
            AdLogger.warn(TAG, "Init user detect encounter " + th.getClass().getSimpleName());
        }
    }

    public static String getRiskToken(Context context, String packageName) {
        AdLogger.info(TAG, "getRiskToken callerPkg: %s", packageName);
        // An empty or null package name returns null without calling the manager.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return UserDetectManager.getInstance(context).getRiskToken(packageName);
        } catch (Throwable th) {
            AdLogger.warn(TAG, "UserDetectService getRiskToken encounter " + th.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * 获取风险令牌并缓存
     *
     * @param context     上下文
     * @param packageName 宿主包名
     */
    public static void getRiskTokenForCache(Context context, String packageName) {
        AdLogger.info(TAG, "getRiskTokenForCache callerPkg: %s", packageName);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            AppConfig2 appInfoService = AppConfig2.getInstance(context);
            // A switch value of 0 clears the cached token and skips the lookup.
            if (appInfoService.getRiskTokenSwitch(packageName) == 0L) {
                appInfoService.setRiskToken(packageName, "");
                return;
            }
            String token = UserDetectManager.getInstance(context).getRiskToken(packageName);
            // A blank token keeps whatever token was cached before.
            if (!StringUtils2.isBlank(token)) {
                appInfoService.setRiskToken(packageName, token);
            }
        } catch (Throwable th) {
            AdLogger.warn(TAG, "UserDetectService getRiskTokenForCache error " + th.getClass().getSimpleName());
        }
    }
}
