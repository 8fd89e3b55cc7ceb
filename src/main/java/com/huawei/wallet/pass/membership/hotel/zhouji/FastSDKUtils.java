/*
 * Finds out whether the quick-app engine package is installed, then starts, checks the state of,
 * or downloads the engine through FastSDKEngine. initEngine first looks up the package with
 * getTargetApkInfo and calls FastSDKEngine.initialize only when the package is found. The init
 * callback then sets the static engineInitialized flag, which isInitialize reads back.
 * getEngineState turns the engine version into one of the EngineState constants. downloadEngine
 * reads a download URL from the config dictionary and passes it to the SDK, and only logs the
 * result.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

/**
 * 快应用引擎 SDK 工具类
 */
public class FastSDKUtils {

    /**
     * Starts false and is written only by initEngine: set to false when the package is missing,
     * otherwise set by the init callback. Before that callback runs, isInitialize returns the
     * earlier value.
     */
    private static boolean engineInitialized;
    /**
     * Codes returned by getEngineState, ordered from an absent engine to a usable one.
     */
    public static class EngineState {
        public static final int NOT_INSTALLED = 0;
        public static final int NEED_UPDATE = 1;
        public static final int READY = 2;
    }


    /**
     * Returns null when the context is null, the package name is empty, no package manager is
     * available, or the package is not installed. Passing flag 0 asks for the basic PackageInfo
     * only.
     */
    public static PackageInfo getTargetApkInfo(Context context, String packageName) {
        if (context == null) {
            LogC.e("FastSDKUtils", "package manager is null", false);
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogC.e("FastSDKUtils", "packageName is empty", false);
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogC.e("FastSDKUtils", "package manager is null", false);
            return null;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            LogC.i("FastSDKUtils", "packageName:" + packageName + " ,installed:"
                    + (packageInfo != null), false);
        } catch (PackageManager.NameNotFoundException e) {
            // The not-installed case becomes null, so callers only need one null check.
            packageInfo = null;
            LogC.e("FastSDKUtils", "NameNotFoundException: service apk is not installed", false);
        }
        return packageInfo;
    }

    public static void initEngine(Application application) {
        PackageInfo info = getTargetApkInfo(application, "com.huawei.fastapp");
        if (info == null) {
            LogC.e("FastSDKUtils", "initEngine() : target apk is not installed!", false);
            engineInitialized = false;
            return;
        }

        LogC.i("FastSDKUtils", "initEngine() versionCode = " + info.versionCode, false);
        // The result arrives later through the callback, so callers must not expect isInitialize
        // to be true as soon as this method returns.
        FastSDKEngine.initialize(application, new FastSDKEngine.IInitCallback() {
            @Override
            public void initRes(int res) {
                LogC.i("FastSDKUtils", "fastview SDK init result: " + res, false);
                // Only result code 0 counts as success; any other code clears the flag, even one
                // that was set by an earlier successful init.
                if (res == 0) {
                    engineInitialized = true;
                } else {
                    engineInitialized = false;
                }
            }
        });
    }

    /**
     * SDK 初始化是否成功
     *
     * @return 初始化成功返回 true
     */
    public static boolean isInitialize(){
        return engineInitialized;
    }


    /**
     * 获取快应用引擎当前的状态
     *
     * @param context 上下文
     * @return 引擎状态
     */
    public static int getEngineState(Context context) {
        int version = com.huawei.fastengine.fastview.FastSDKEngine.getVersion(context);
        LogC.i("FastSDKUtils", "Fast Engine state: " + version, false);
        // Worked cases: a version of -1 gives NOT_INSTALLED, 1030 gives NEED_UPDATE, and 1040 or
        // higher gives READY.
        if (version == -1) {
            // -1表示引擎不存在
            return EngineState.NOT_INSTALLED;
        } else if (version < 1040) {
            // 版本号小于1040则表示有新引擎，需要更新。
            return EngineState.NEED_UPDATE;
        } else {
            return EngineState.READY;
        }

    }

    /**
     * 下载快引擎
     *
     * @param context 上下文
     */
    public static void downloadEngine(final Context context) {

        LogC.i("FastSDKUtils", "downloadEngine with context start.", false);

        // The URL comes from the config dictionary under the key "wallet.url.fastapp"; when it is
        // missing or empty, no download is attempted.
        String downUrl = CfgUrlManager.getInstance(context).queryDicItemFromSp(
                "wallet.url.fastapp");
        if (TextUtils.isEmpty(downUrl)) {
            LogC.i("FastSDKUtils", "downloadEngine fail, url is null", false);
            return;
        }

        // The download result is only logged, so callers must call getEngineState again to learn
        // whether the engine is now usable.
        FastSDKEngine.downloadEngine(context, downUrl, new com.huawei.fastengine.fastview.FastSDKEngine.DownloadCallback() {
            @Override
            public void onResult(int res) {
                LogC.i("FastSDKUtils", "downloadEngine onResult, i = " + res, false);
            }
        });
    }

}
