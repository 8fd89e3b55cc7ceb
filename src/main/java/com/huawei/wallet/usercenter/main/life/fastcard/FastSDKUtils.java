/*
 * Static helpers around the fast app engine. They check that the engine's host package is
 * installed, initialize the SDK and record the outcome in the shared initialized flag, map the
 * engine version to EngineState codes, download the engine from a configured URL, and render card
 * JSON into a FastView. setFastCardEngine ties these together: it initializes, then checks the
 * state and starts a download when the engine is missing or outdated.
 */
package com.huawei.wallet.usercenter.main.life.fastcard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

/**
 * 快应用引擎工具类
 */
public class FastSDKUtils {

    /**
     * Stays false until the init callback reports 0 or setInitialize(true) is called; a missing
     * host package or a non-zero result sets it back to false.
     */
    private static boolean initialized;

    /**
     * 通过包名获取对应的App安装包信息
     *
     * @param context context
     * @param packageName packageName
     * @return 返回app安装包信息
     */
    public static PackageInfo getTargetApkInfo(Context context, String packageName) {
        // With no context there is no package manager to ask, so null is returned.
        if (context == null) {
            LogC.e("FastSDKUtils", "package manager is null", false);
            return null;
        }

        if (TextUtils.isEmpty(packageName)) {
            LogC.e("FastSDKUtils", "packageName is empty", false);
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogC.e("FastSDKUtils", "package manager is null", false);
            return null;
        }

        try {
            // A package that is not installed raises NameNotFoundException, which is turned into a
            // null result below.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            LogC.i("FastSDKUtils", "packageName:" + packageName + " ," + "installed:" + (info != null), false);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            LogC.e("FastSDKUtils", "NameNotFoundException: service apk is not installed", false);
            return null;
        }
    }

    /**
     * 功能描述：初始化快应用引擎
     *
     * @param application application
     */
    public static void initEngine(final Application application) {
        PackageInfo info = getTargetApkInfo(application, "com.huawei.fastapp");
        // Without the host package, SDK initialization is skipped entirely and the flag is
        // cleared.
        if (null == info) {
            LogC.e("FastSDKUtils", "initEngine target apk is not installed!", false);
            initialized = false;
            return;
        }
        LogC.i("FastSDKUtils", "initEngine versionCode = " + info.versionCode, false);
        try {
            FastSDKEngine.initialize(application, new FastSDKEngine.IInitCallback() {
                @Override
                public void initRes(int res) {
                    LogC.i("FastSDKUtils", "initEngine fastview SDK init result: " + res, false);
                    // Only result code 0 counts as success; any other code clears the flag.
                    if (0 == res) {
                        initialized = true;
                    } else {
                        initialized = false;
                    }
                }
            });
        } catch (ArrayStoreException e) {
            LogC.e("FastSDKUtils", "initEngine init sdk ArrayStoreException", false);
        } catch (Exception e) {
            LogC.e("FastSDKUtils", "initEngine init sdk Exception", false);
        }
    }

    /**
     * 功能描述：判断快应用引擎是否初始化
     *
     * @return true or false
     */
    public static boolean isInitialize() {
        return initialized;
    }

    /**
     * 功能描述：设置快应用引擎初始化标志
     *
     * @param isInitialized 初始化标志
     */
    public static void setInitialize(boolean isInitialized) {
        initialized = isInitialized;
    }

    /**
     * 获取快应用引擎的状态
     *
     * @param context context
     * @return FastSDK状态码
     */
    public static int getEngineState(Context context) {
        int resultCode = FastSDKEngine.getVersion(context);
        LogC.i("FastSDKUtils", "Fast Engine state: " + resultCode, false);
        // Version -1 maps to NOT_INSTALLED (0), a version below 1040 such as 1030 maps to
        // NEED_UPDATE (1), and 1040 or more maps to READY (2).
        if (resultCode == -1) {
            return 0;
        } else if (resultCode < 1040) {
            return 1;
        }
        return 2;
    }

    /**
     * 根据卡片json数据渲染快应用卡片
     *
     * @param fastViewInstance fastViewInstance
     * @param fastView         fastView
     * @param cardData         cardData
     */
    public static void renderCard(FastViewInstance fastViewInstance, FastView fastView, String cardData) {
        // Null or empty card data is rejected before the instance and view are checked.
        if (TextUtils.isEmpty(cardData)) {
            LogC.e("FastSDKUtils", "renderCard failed, cardData is empty.", false);
            return;
        }
        doRenderCard(fastViewInstance, fastView, cardData);
    }

    private static void doRenderCard(FastViewInstance fastViewInstance, FastView fastView, String cardData) {
        if (fastViewInstance == null) {
            LogC.e("FastSDKUtils", "render failed, fastViewInstance is null.", false);
            return;
        }
        if (fastView == null) {
            LogC.e("FastSDKUtils", "render failed, fastView is null.", false);
            return;
        }
        fastView.render(fastViewInstance, cardData);
    }

    /**
     * 下载快应用引擎
     *
     * @param context context
     */
    public static void downloadEngine(final Context context) {
        LogC.i("FastSDKUtils", "downloadEngine with context start.", false);

        // The URL comes from the locally stored URL dictionary; without one, no download is
        // attempted.
        String url = CfgUrlManager.getInstance(context).queryDicItemFromSp("wallet.url.fastapp");
        if (TextUtils.isEmpty(url)) {
            //下载地址不存在，不需要调用下载的方法
            LogC.i("FastSDKUtils", "downloadEngine fail, url is null", false);
            return;
        }
        FastSDKEngine.downloadEngine(context, url, new FastSDKEngine.DownloadCallback() {
            @Override
            public void onResult(int i) {
                // The download result is only logged; no state in this class changes.
                LogC.i("FastSDKUtils", "downloadEngine onResult, i = " + i, false);
            }
        });
    }

    /**
     * 获取快应用卡片宽度
     *
     * @param context context
     * @return 快应用卡片宽度
     */
    public static int getCardViewWidth(Context context) {
        if (context == null) {
            LogC.e("FastSDKUtils", "getCardViewWidth context is null.", false);
            return -1;
        }
        // 375 density-independent pixels converted to pixels and truncated, for example 375 × 3.0
        // = 1125 at density 3.0.
        return (int) (375.0 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 功能描述：设置快应用引擎
     *
     * @param activity activity
     */
    public static void setFastCardEngine(Activity activity) {

        if (null != activity) {
            initEngine(activity.getApplication());
            // A failed initialization is only logged; the engine state is still checked and may
            // trigger a download.
            if (!isInitialize()) {
                LogC.i("FastSDKUtils", "setFastCardEngine Fast SDK isInitialize fail", false);
            }
            int engineState = getEngineState(activity);
            // Only READY skips the download.
            if (EngineState.NEED_UPDATE == engineState || EngineState.NOT_INSTALLED == engineState) {
                LogC.i("FastSDKUtils", "setFastCardEngine fail engineState = " + engineState, false);
                downloadEngine(activity);
            } else {
                LogC.i("FastSDKUtils", "setFastCardEngine success engineState = " + engineState, false);
            }
        } else {
            LogC.e("FastSDKUtils", "setFastCardEngine activity is null", false);
        }
    }

    /**
     * 快应用引擎的下载状态
     */
    public static class EngineState {
        public static final int NOT_INSTALLED = 0;

        public static final int NEED_UPDATE = 1;

        public static final int READY = 2;
    }
}
