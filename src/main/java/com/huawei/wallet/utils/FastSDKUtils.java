/*
 * Wraps the FastSDKEngine quick app engine: checking whether the device should use it, checking
 * and downloading engine versions, initialising it, launching quick apps by deep link and
 * rendering card views. On the main launch path, launchFastApp calls initFastEngine. That either
 * reports success at once or runs checkAndInitEngine on a pool thread, which may download first
 * through onDownloadResult, then calls initialize and onInitResult. Finally launchAfterInit posts
 * the launch to the UI thread. A second path, setupFastCardEngine with initEngine3, records its
 * outcome in the static engineReady flag that isEngineReady reads; the launch path never writes
 * that flag. Version checks use separate thresholds, and downloads take their URL either from the
 * asset file cfg.properties or from the CfgUrlManager dictionary.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FastSDKUtils {
    public static final String TAG = "FastSDKUtils";

    /**
     * 华为系快应用的标识
     */
    public static final String HUAWEI_FAST_APP_PACKAGE = "com.huawei.fastapp";
    public static final String HONOR_FAST_APP_PACKAGE = "com.hihonor.fastapp";

    /**
     * 华为系快应用的应用ID
     */
    public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";
    public static final String HONOR_APP_ID = "YOUR_HONOR_APP_ID";

    /**
     * Key looked up in the asset file cfg.properties for the engine download URL used by
     * downloadEngineWithCallback and checkAndInitEngine.
     */
    public static final String UPGRADE_URL_KEY = "url_fast_application_upgrade";

    /**
     * Shared static flag. It is set by setEngineReady, updateEngineReady and initEngine3 (false
     * when the engine package is missing, otherwise from the init callback) and read by
     * isEngineReady.
     */
    public static boolean engineReady;
    /**
     * Values returned by getEngineState; EngineState.STATE_NOT_INSTALLED (0) completes the set.
     */
    public static final int ENGINE_STATE_OUTDATED = 1;
    public static final int ENGINE_STATE_LATEST = 2;
    // 快应用卡片宽度
    public static final double CARD_WIDTH_DP = 375.0;

    /**
     * 判断是否加载系统快应用引擎
     */
    public static final String USE_HW_FAST_APP_SP_KEY = "use_hw_fast_app_sp_key";
    /**
     * Both thresholds are compared against FastSDKEngine.getVersionCode of the engine package. At
     * or above MIN_SUPPORT_VERSION_CODE, isSupportFastEngineMinVersion returns true; at or above
     * DOWNLOAD_SKIP_VERSION_CODE, checkAndInitEngine initialises without downloading first.
     */
    public static final int MIN_SUPPORT_VERSION_CODE = 120300001;
    public static final int DOWNLOAD_SKIP_VERSION_CODE = 120401301;

    /**
     * Engine state
     */
    public static class EngineState {
        /**
         * Engine have not been installed.
         */
        public static final int STATE_NOT_INSTALLED = 0;
        /**
         * Engine is out of date, should upgrade quick application version.
         */
        public static final int STATE_OUTDATED = ENGINE_STATE_OUTDATED;
        /**
         * Engine is the latest version.
         */
        public static final int STATE_LATEST = ENGINE_STATE_LATEST;
    }

    /**
     * Default constructor for class FastSDKUtils.
     */
    public FastSDKUtils() {
    }

    /**
     * use deepLink to start fast application.
     *
     * @param context         Context for fast application
     * @param deepLink        deepLink
     * @param launchOption    launchOption
     */
    public static void launchFastApp(Context context, String deepLink, final FastSDKEngine.LaunchOption launchOption) {
        if (context == null) {
            LogC.error(TAG, "launchFastAppByDeeplink context error.");
            return;
        }
        // A null launchOption is replaced by a default with shortcut strategy 0 and
        // setLatestNeed(false); a supplied option is passed through unchanged.
        final FastSDKEngine.LaunchOption option;
        if (launchOption == null) {
            option = new FastSDKEngine.LaunchOption();
            option.setShortCutStrategy(0);
            option.setLatestNeed(false);
        } else {
            option = launchOption;
        }
        // The launch happens inside the init callback, which may run synchronously when the engine
        // is already initialised, or later from a pool task; launchAfterInit moves the launch to
        // the UI thread either way.
        initFastEngine(context, initResult -> launchAfterInit(context, deepLink, option, initResult));
    }

    /**
     * render the fast view with the given data.
     *
     * @param fastViewInstance FastViewInstance object.
     * @param fastView         FastView object.
     * @param data             card data string
     */
    public static void renderView(final FastViewInstance fastViewInstance, final FastView fastView, final String data) {
        // Only nulls are guarded here; data reaches FastView.render as is, even when null or
        // empty, while renderCard adds the empty check.
        if (fastViewInstance == null) {
            LogC.logError(TAG, "render failed, fastViewInstance is null.", false);
            return;
        }
        if (fastView == null) {
            LogC.logError(TAG, "render failed, fastView is null.", false);
            return;
        }
        fastView.render(fastViewInstance, data);
    }

    /**
     * render card view
     * @param fastViewInstance fastViewInstance
     * @param fastView fastView
     * @param cardData cardData
     */
    public static void renderCard(final FastViewInstance fastViewInstance, final FastView fastView, final String cardData) {
        // Null and empty card data both stop here, so renderView only receives non-empty strings
        // from this path.
        if (TextUtils.isEmpty(cardData)) {
            LogC.logError(TAG, "renderCard failed, cardData is empty.", false);
            return;
        }
        renderView(fastViewInstance, fastView, cardData);
    }

    /**
     * set up card engine
     * @param activity activity
     */
    public static void setupFastCardEngine(Activity activity) {
        if (activity == null) {
            LogC.logError(TAG, "setFastCardEngine activity is null", false);
            return;
        }
        // initEngine3 sets engineReady to false at once if the engine package is not installed;
        // otherwise the flag follows the init callback, and isEngineReady below sees whatever has
        // been set by the time initEngine3 returns.
        initEngine3(activity.getApplication());
        if (!isEngineReady()) {
            // A not-ready engine is only logged; the state check and the possible download below
            // still run.
            LogC.logInfo(TAG, "setFastCardEngine Fast SDK isInitialize fail", false);
        }
        int engineState = getEngineState(activity);
        // Only STATE_LATEST counts as success; both STATE_NOT_INSTALLED and STATE_OUTDATED lead to
        // downloadEngine, which takes its URL from the dictionary rather than cfg.properties.
        if (ENGINE_STATE_OUTDATED != engineState && EngineState.STATE_NOT_INSTALLED != engineState) {
            LogC.logInfo(TAG, "setFastCardEngine success engineState = " + engineState, false);
        } else {
            LogC.logInfo(TAG, "setFastCardEngine fail engineState = " + engineState, false);
            downloadEngine(activity);
        }
    }

    /**
     * set engine ready
     * @param ready ready
     */
    public static void setEngineReady(boolean ready) {
        FastSDKUtils.engineReady = ready;
    }

    /**
     * 下载快应用回调接口类
     */
    public interface UpgradeQuickAppCallback {
        /**
         * 下载结果
         */
        void onUpgradeResult(int result);
    }

    /**
     * 下载引擎
     *
     * @param context context
     */
    public static void downloadEngineWithCallback(Context context, UpgradeQuickAppCallback callback) {
        // Unlike downloadEngine, this path does not check the URL for emptiness; whatever
        // readAssetProperty returns goes straight to the engine.
        String quickAppDownloadUrl = PropertiesUtil
                .readAssetProperty(context, "cfg.properties", UPGRADE_URL_KEY);

        // The engine's download result code is forwarded unchanged to the optional callback
        // through onUpgradeDownloadResult.
        FastSDKEngine.downloadEngine(context, quickAppDownloadUrl, (int i) -> onUpgradeDownloadResult(callback, i));
    }

    /**
     * 下载引擎结果回调
     *
     * @param callback 回调，可为空
     * @param i 下载结果
     */
    public static void onUpgradeDownloadResult(UpgradeQuickAppCallback callback, int i) {
        LogC.info(TAG, "isSupportFastEngineMinVersion, downloadEngine i = " + i);
        // callback may be null, since isSupportFastEngineMinVersion passes null; in that case the
        // result is only logged.
        if (callback != null) {
            callback.onUpgradeResult(i);
        }
    }

    /**
     * 更新引擎就绪状态并返回
     *
     * @param ready EngineReady
     */
    public static boolean updateEngineReady(boolean ready) {
        // Sets the shared flag and returns the same value, so a caller can set and test it in one
        // expression.
        FastSDKUtils.engineReady = ready;
        return ready;
    }

    /**
     * 检测快应用版本，如果低于给定版本，尝试下载
     *
     * @param minVersion 快应用要求的最低版本号
     */

    public static boolean checkVersionOrUpgrade(int minVersion, UpgradeQuickAppCallback callback) {
        Context context = BaseCommonContext.getContext();
        // Example: with minVersion 100, an installed version of 100 returns true, while 99 starts
        // a download and returns false; the download outcome reaches the caller only through
        // callback.
        int version = PackageUtil.getVersionCode(context, HUAWEI_FAST_APP_PACKAGE);
        if (version >= minVersion) {
            return true;
        }
        FastSDKUtils.downloadEngineWithCallback(context, callback);
        return false;
    }

    /**
     * 下载engine
     *
     * @param context 传入Context
     */
    public static void downloadEngine(Context context) {
        LogC.logInfo(TAG, "downloadEngine with context start.", false);
        // This URL comes from the CfgUrlManager dictionary key, and an empty value skips the
        // download instead of passing it to the engine.
        String downloadUrl = CfgUrlManager.getInstance(context).queryDicItemFromSp("wallet.url.fastapp");
        if (TextUtils.isEmpty(downloadUrl)) {
            LogC.logInfo(TAG, "downloadEngine fail, url is null", false);
            return;
        }
        FastSDKEngine.downloadEngine(context, downloadUrl, new FastSDKEngine.DownloadCallback() {
            @Override
            public void onResult(int i) {
                // The result code is only logged; no state changes and nothing is retried.
                LogC.logInfo(TAG, "downloadEngine onResult, i = " + i, false);
            }
        });
    }

    /**
     * 返回卡片实际像素宽度，关联小卡宽度
     *
     * @param context 传入Context
     */
    public static int getCardViewWidth(Context context) {
        if (context == null) {
            LogC.logError(TAG, "getCardViewWidth context is null.", false);
            return -1;
        }
        // Converts the fixed 375 dp card width to pixels and truncates the result. Density 3.0
        // gives 1125, and density 2.75 gives 1031.25, cut to 1031; a null context returns -1.
        return (int) (context.getResources().getDisplayMetrics().density * CARD_WIDTH_DP);
    }

    /**
     * get engine state
     *
     * @param context context
     * @return EngineState
     */
    public static int getEngineState(Context context) {
        int version = FastSDKEngine.getVersion(context);
        LogC.logInfo(TAG, "Fast Engine state: " + version, false);

        // Example with FastSDKEngine.getVersion: -1 maps to STATE_NOT_INSTALLED, 1039 to
        // STATE_OUTDATED, and 1040 or above to STATE_LATEST.
        if (version == -1) {
            return EngineState.STATE_NOT_INSTALLED;
        } else if (version < 1040) {
            return EngineState.STATE_OUTDATED;
        } else {
            return EngineState.STATE_LATEST;
        }
    }

    /**
     * get hw app id
     * @return hw app id
     */
    public static String getHuaweiAppId() {
        // When the manufacturer check fails, both this and getFastAppPackageName return a single
        // space, not an empty string, so TextUtils.isEmpty on the result is false.
        if (isHuaweiOrHonorPhone()) {
            return HUAWEI_APP_ID;
        }
        LogC.logError(TAG, "is not huawei or honor phone", false);
        return " ";
    }

    /**
     * get fast app package name
     * @return package name
     */
    public static String getFastAppPackageName() {
        if (isHuaweiOrHonorPhone()) {
            return HUAWEI_FAST_APP_PACKAGE;
        }
        return " ";
    }

    /**
     * get package info
     * @param context context
     * @param packageName packageName
     * @return package info
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null) {
            LogC.logError(TAG, "package manager is null", false);
            return null;
        }

        // An empty name is only logged; the lookup still runs, and a name that is not installed
        // ends in NameNotFoundException and null.
        if (TextUtils.isEmpty(packageName)) {
            LogC.logError(TAG, "packageName is empty", false);
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogC.logError(TAG, "package manager is null", false);
            return null;
        }

        // A missing package and any RuntimeException from the package manager both end in null,
        // which callers here treat as not installed.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            LogC.logInfo(TAG, "packageName:" + packageName + " ,installed:" + (packageInfo != null), false);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            LogC.logError(TAG, "NameNotFoundException: service apk is not installed", false);
        } catch (RuntimeException e) {
            LogC.logError(TAG, "RuntimeException: service apk is not installed", false);
        }
        return null;
    }
    /**
     * update engine ready status
     */
    public static void initEngine3(Application application) {
        // get mini app version code
        PackageInfo packageInfo = getPackageInfo(application, getFastAppPackageName());
        // Example: on a device failing isHuaweiOrHonorPhone the package name is a single space,
        // the lookup returns null, and engineReady is set to false without calling initialize.
        if (packageInfo == null) {
            LogC.logError(TAG, "initEngine() : target apk is not installed!", false);
            engineReady = false;
            return;
        }
        LogC.logInfo(TAG, "initEngine() versionCode = " + packageInfo.versionCode, false);

        FastSDKEngine.initialize(application, new FastSDKEngine.IInitCallback() {
            @Override
            public void initRes(int result) {
                LogC.logInfo(TAG, "fastview SDK init result: " + result, false);
                // Only result 0 marks the engine ready; any other code clears the flag.
                if (0 == result) {
                    updateEngineReady(true);
                } else {
                    updateEngineReady(false);
                }
            }
        });

    }

    public static void initFastEngine(@NonNull Context context, @NonNull EngineInitConsumer callback) {
        // When the engine is already initialised, the callback runs synchronously on the caller's
        // thread; otherwise it runs later from the pool task or the engine's callbacks.
        if (FastSDKEngine.isInitialized()) {
            LogC.info(TAG, "initFastEngine isInitialized.");
            callback.onResult(true);
            return;
        }

        // The version check and any download run on the thread pool instead of the calling thread.
        ThreadPoolFactory.execute(
                10010,
                TAG, "initFastEngine", () -> checkAndInitEngine(callback, context));
    }

    public static void checkAndInitEngine(EngineInitConsumer callback, Context context) {
        // The version is read with the context from BaseCommonContext, while the download below
        // uses the caller's context.
        final int fastVersion = FastSDKEngine.getVersionCode(BaseCommonContext.getContext(),
                HUAWEI_FAST_APP_PACKAGE);
        LogC.info(TAG, "initFastEngine engine version:" + fastVersion);
        // Example: a version at or above DOWNLOAD_SKIP_VERSION_CODE goes straight to initialize; a
        // lower one downloads first.
        if (fastVersion >= DOWNLOAD_SKIP_VERSION_CODE) {
            initialize(callback);
            return;
        }

        final String quickAppDownloadUrl = PropertiesUtil
                .readAssetProperty(context, "cfg.properties", UPGRADE_URL_KEY);
            // The download result decides the next step in onDownloadResult; the callback is not
            // called before then.
            FastSDKEngine.downloadEngine(context, quickAppDownloadUrl, (int i) -> {
                onDownloadResult(callback, i);
            });
    }

    public static void onDownloadResult(EngineInitConsumer callback, int i) {
        LogC.info(TAG, "downloadEngine onResult:" + i);
        // Only code 0 continues to initialize; any other code ends the chain with onResult(false)
        // and no initialisation attempt.
        if (i == 0) {
            initialize(callback);
        } else {
            callback.onResult(false);
        }
    }

    public static void initialize(@NonNull EngineInitConsumer callback) {
        // Precondition: BaseCommonContext.getContext() must be an Application or null. Null
        // reports false, and any other Context type fails this cast with ClassCastException.
        Application app = (Application) BaseCommonContext.getContext();
        if (app == null) {
            LogC.error(TAG, "initialize get initialize failed.");
            callback.onResult(false);
        } else {
            FastSDKEngine.initialize(app, (int initResult) -> {
                onInitResult(callback, initResult);
            });
        }
    }

    public static void onInitResult(EngineInitConsumer callback, int initResult) {
        LogC.info(TAG, "initialize initResult:" + initResult);
        // Maps the engine's integer result to a boolean: 0 is success, and every other value is
        // failure.
        callback.onResult(initResult == 0);
    }

    /**
     * Interface for calling back engineReady status
     */
    @FunctionalInterface
    public interface EngineInitConsumer {
        /**
         * Callback called back the engineReady status so that people knows the engine is ready in the meantime
         *
         * @param engineReady The engine is ready or not at that certain time
         */
        void onResult(boolean engineReady);
    }

    /**
     * 判断 采用华为系快应用
     *
     * @return boolean
     */
    public static boolean isHuaweiOrHonorPhone() {
        // The dictionary value is parsed as a JSON array of manufacturer names; the default is an
        // empty string.
        String useHwFastApp = GetDicUtil.getDicDataOrDefault("sysinfor", "fast_manufacturers", "");
        LogC.debug(TAG, useHwFastApp);

        List<String> manufacturers = new ArrayList<>();
        if (!StringUtil.isEmpty(useHwFastApp, true)) {
            Gson gson = new GsonBuilder().create();
            try {
                // Gson parses into a raw List; a syntax error is logged and leaves manufacturers
                // as the empty list, so the built-in names apply.
                manufacturers = gson.fromJson(useHwFastApp, List.class);
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "getUseHWFastAppPkgFromDicException:");
            }
        }
        // An empty dictionary value, invalid JSON and an empty array all fall back to the built-in
        // list of four lowercase names.
        if (Util.isListEmpty(manufacturers)) {
            manufacturers = Arrays.asList("honor", "huawei", "raiech", "tdtech");
        }
        // Build.MANUFACTURER is lowercased with Locale.ROOT, so an upper-case value matches a
        // lowercase entry. The match is exact, so dictionary entries must be lowercase, and
        // non-string entries never match.
        if (manufacturers.contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT))) {
            return true;
        }
        LogC.logError(TAG, "is not use huawei fast app", false);
        return false;
    }

    public static void launchFastAppDirect(Context context, String deepLink, FastSDKEngine.LaunchOption launchOption) {
        FastSDKEngine.launchFastAppByDeeplink(context, deepLink, launchOption);
    }

    public static void launchAfterInit(Context context, String deepLink, FastSDKEngine.LaunchOption launchOption, boolean initResult) {
        if (!initResult) {
            LogC.error(TAG, "launchFastAppByDeeplink init engine failed.");
        }

        // The launch is posted to the UI thread even when initResult is false; the failure is only
        // logged.
        UIUtil.runOnUiThread(() -> launchFastAppDirect(context, deepLink, launchOption));
    }

    /**
     * is engine ready
     *
     * @return boolean
     */
    public static boolean isEngineReady() {
        return engineReady;
    }

    /**
     * 判断处在华为系Fast Engine 指定版本以上 或 否则尝试下载
     */
    public static boolean isSupportFastEngineMinVersion() {
        Context context = BaseCommonContext.getContext();

        int fastVersion = FastSDKEngine.getVersionCode(context, HUAWEI_FAST_APP_PACKAGE);
        LogC.info(TAG, "isSupportFastEngineMinVersion, fastVersion = " + fastVersion);
        // Example: a version code of exactly MIN_SUPPORT_VERSION_CODE returns true; a lower one
        // starts a download with no callback and returns false.
        if (fastVersion >= MIN_SUPPORT_VERSION_CODE) {
            return true;
        }

        FastSDKUtils.downloadEngineWithCallback(context, null);
        return false;
    }

    // Other names under which callers open quick apps.
    public static void launchFastAppByDeeplink(Context context, String deepLink, FastSDKEngine.LaunchOption launchOption) { launchFastApp(context, deepLink, launchOption); }
    public static void openDeepLink(Context context, String deepLink, FastSDKEngine.LaunchOption launchOption) { launchFastApp(context, deepLink, launchOption); }
    public static void openFastApp(Context context, String deepLink, FastSDKEngine.LaunchOption launchOption) { launchFastApp(context, deepLink, launchOption); }

    /**
     * The label of the quick app engine, "" when it is not installed.
     */
    public static String getFastAppName() {
        Context context = BaseCommonContext.getContext();
        // A null context, a missing engine package or a missing applicationInfo all give "";
        // otherwise the label comes from the package manager.
        PackageInfo info = context == null ? null : getPackageInfo(context, getFastAppPackageName());
        if (info == null || info.applicationInfo == null) {
            return "";
        }
        return String.valueOf(context.getPackageManager().getApplicationLabel(info.applicationInfo));
    }

}
