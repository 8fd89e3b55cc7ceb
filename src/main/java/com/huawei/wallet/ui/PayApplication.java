/*
 * Starts each of the app's processes from one Application class: attachBaseContext resolves
 * processName, and every later decision branches on it. onCreate publishes the static appContext,
 * starts the kit framework where needed, and stops early for the provider-proxy process or an
 * unsupported device. Otherwise it runs the common setup, maps the process name to a type and runs
 * that process's init. durationLogger is started in attachBaseContext, marked along the way and
 * finished at the end of onCreate. Because of this, attachBaseContext must run before onCreate, as
 * Android guarantees.
 */
package com.huawei.wallet.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.feature.dynamicinstall.FeatureCompat;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.card.TACardRepairManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.initialize.WalletInitializer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.feedback.AppContext;
import com.huawei.wallet.log.CrashHandler;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.pass.common.cityselect.db.CityModuleInitializer;
import com.huawei.wallet.pass.common.storage.db.PassModuleInitializer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.WalletBaseInitializer;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.report.hianalyticsdb.HiAnalyticsWalletModuleInitializer;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.usercenter.facard.db.FaCardFunctionInitializer;
import com.huawei.wallet.usercenter.util.hianalytics.WalletHiAnalyticsManager;
import com.huawei.wallet.usercenter.walletcard.db.cardarea.CardAreaWalletModuleInitializer;
import com.huawei.wallet.usercenter.walletcard.db.funicon.FunctionWalletModuleInitializer;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheModuleInitializer;
import com.huawei.wallet.usercenter.walletcard.db.wipedb.WipeModuleInitializer;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.ProviderExplicitInitializer;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.huawei.wallet.view.ShowMateSVersionNotSupportActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PayApplication extends Application {

    /**
     * Values compared against processName; the colon forms are Android's names for processes
     * private to the package, and the dotted forms are separate named processes.
     */
    public static final String MAIN_PROCESS_NAME = "com.huawei.wallet";
    public static final String CORE_PROCESS_NAME = "com.huawei.wallet.core";
    public static final String CONTAINER_PROCESS_NAME = "com.huawei.wallet.container1";
    public static final String NFC_SERVICE_PROCESS_NAME = "com.huawei.wallet:nfcservice";
    public static final String NFC_DUMP_REPORT_PROCESS_NAME = "com.huawei.wallet:reportNfcDumpInfo";
    public static final String SHIELD_PROCESS_NAME = "com.huawei.wallet:shield";
    public static final String KEEP_ALIVE_PROCESS_NAME = "com.huawei.wallet.keepalive";
    public static final String PLAYER_PROCESS_NAME = "com.huawei.wallet:player";
    public static final String PROVIDER_PROXY_PROCESS_NAME = "com.huawei.wallet:ProviderProxy";
    public static final String FM_NFC_OS_SERVICE_PROCESS_NAME = "com.huawei.wallet:FMNfcosService";
    public static final String LOG_TAG = "PayApplication";
    /**
     * Equals ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN; onTrimMemory reacts only to this exact
     * level.
     */
    public static final int TRIM_MEMORY_LEVEL = 20;

    /**
     * Assigned in onCreate and null before it, which onTrimMemory checks; the pool tasks in
     * initProvider and removeDuplicateTaCards read it and are only scheduled after it is set.
     */
    public static Context appContext;

    /**
     * Filled in attachBaseContext; since every process runs this same class, this value alone
     * selects which init path runs.
     */
    public String processName;
    /**
     * Started in attachBaseContext and finished only at the end of onCreate, so the early returns
     * in onCreate skip the finish call.
     */
    public ProcessDurationLogger durationLogger = new ProcessDurationLogger("AppStartup");

    /**
     * Registered as the app-state listener on MyLifeCycleCallback in initMainProcess.
     */
    public static void clearAppState() {
        AppStateManager.getInstance().clear();
    }

    /***
     * MainProcess init job.
     */
    public final void initMainProcess() {
        // The TA cleanup and provider init are handed to the thread pool first, so they run
        // alongside the rest of this method.
        runPreInitTa();
        initProviderExplicitly();
        // Seeds ElderModeUtil with the starting font scale, which onConfigurationChanged later
        // compares against.
        ElderModeUtil.setFontScale(getResources().getConfiguration().fontScale);
        this.closeNightMode();
        WalletInitializer initializer = new WalletInitializer(this);
        // registerModules also calls start, so every module must be added inside it.
        registerModules(initializer);

        MyLifeCycleCallback callback = MyLifeCycleCallback.getInstance();
        callback.setAppStateListener(PayApplication::clearAppState);
        registerActivityLifecycleCallbacks(callback);
        ExpandReportUtil.init();

        AppContext.setContext(appContext);
        AppContext.getInstance().setApplication(this);
        // Async init and provider registration run off this thread; both receive processName so
        // they can branch per process.
        PayApplicationAsyncLoader.doAsyncInit(this, processName);
        PayApplicationAsyncLoader.initProviderRegisterAsync(this, processName);
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(appContext));
        // A LanguagePlugin failure is logged and swallowed, so the ApiManager init below still
        // runs.
        try {
            durationLogger.record("LanguagePlugin onCreate");
            new LanguagePlugin().appOnCreate(this);
        } catch (Exception e) {
            LogC.info(LOG_TAG, "new LanguagePlugin().appOnCreate failed", false);
        }
        ApiManager.getInstance(IPhoneServiceApi.class).init(this);
    }

    /***
     * NfcService Process init job.
     */
    public final void initNfcServiceProcess() {
        // Unlike the main process, providers are registered here directly, not through the
        // explicit-init pool task and the async registration.
        PayApplicationAsyncLoader.registerAllProviders();
        WalletInitializer initializer = new WalletInitializer(this);
        registerModules(initializer);
        PayApplicationAsyncLoader.doAsyncInit(this, processName);
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(appContext));
    }

    /**
     * Local process types used only in onCreate; PLAYER maps to 5, but no case handles 5, so the
     * player process takes the default branch.
     */
    private static final int TYPE_WALLET_PROCESS = 0;
    private static final int TYPE_WALLET_NFC = 1;
    private static final int TYPE_WALLET_REPORT = 2;
    private static final int TYPE_WALLET_SHIELD = 3;
    private static final int TYPE_WALLET_KEEPALIVE = 4;
    private static final int TYPE_WALLET_PLAYER = 5;
    private static final int TYPE_WALLET_FM_NFCOS_SERVICE = 6;

    public final void initProviderExplicitly() {
        // The 10010 argument is passed to ThreadPoolFactory as is; the task just forwards
        // appContext to ProviderExplicitInitializer.
        ThreadPoolFactory.execute(10010,
            LOG_TAG, "initProviderExplicitly", PayApplication::initProvider);
    }

    public static void initProvider() {
        ProviderExplicitInitializer.onCreate(appContext);
    }

    /**
     * True only for the core or container process and only in a full package. For example, the
     * main process gets false even when the package is full.
     */
    public final boolean isNeedStartKitFramework() {
        boolean isFullPackage = BundleDFManager.isFullPackage(this);
        LogC.log(LOG_TAG, "isNeedStartKitFramework, process is: " + processName
            + ", isFullPackage: " + isFullPackage);
        return (TextUtils.equals(CORE_PROCESS_NAME, processName)
            || TextUtils.equals(CONTAINER_PROCESS_NAME, processName)) && isFullPackage;
    }

    /**
     * Returning false makes onCreate stop before initCommon and any per-process init.
     */
    public final boolean checkDeviceSupported() {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }

        if (CommonUtil.isMateSNotSupportVersion()) {
            LogC.info(LOG_TAG, "Wallet is MateS not support version.", false);
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application
            // context, not from an Activity.
            SafeIntent safeIntent = new SafeIntent(new Intent(appContext, ShowMateSVersionNotSupportActivity.class));
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this, safeIntent);
            return false;
        }

        return true;
    }

    @Override
    public void attachBaseContext(Context base) {
        durationLogger.start("attachBaseContext start");
        // super must run first, because getProcessName is called with this application, whose base
        // context is only attached here.
        super.attachBaseContext(base);
        processName = BaseEnvironmentUtil.getProcessName(this);
        // Decided again in onCreate with the same inputs, so attach and create of CoreApplication
        // happen as a pair.
        if (isNeedStartKitFramework()) {
            CoreApplication.attachBaseContext(base);
        }
        // Only a non-full main process installs dynamic-feature support, and it does so before any
        // feature code can load.
        if (MAIN_PROCESS_NAME.equals(processName) && !BundleDFManager.isFullPackage(base)) {
            FeatureCompat.install(base);
        }
        durationLogger.record("attachBaseContext end");
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the main process tracks font scale, and listeners are notified only when the change
        // crosses the large-scale boundary. For example, a change between two scales that both
        // count as large updates the stored scale but sends no notice.
        if (MAIN_PROCESS_NAME.equals(processName)) {
            if (ElderModeUtil.isFontScaleChanged(newConfig.fontScale)) {
                boolean wasLargeFontScale = ElderModeUtil.isLargeFontScale();
                ElderModeUtil.setFontScale(newConfig.fontScale);
                boolean isLargeFontScale = ElderModeUtil.isLargeFontScale();
                LogC.info(LOG_TAG, "onConfigurationChanged isFontScaleChanged, wasLargeFontScale="
                        + wasLargeFontScale + ", isLargeFontScale=" + isLargeFontScale, false);
                if (wasLargeFontScale != isLargeFontScale) {
                    ElderModeUtil.notifyFontScaleChanged();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PayCommonContext payCommonContext = PayCommonContext.getInstance();
        // Set before payCommonContext.init and before anything asynchronous, since later steps
        // read the static field.
        appContext = this;
        payCommonContext.init(this);
        if (isNeedStartKitFramework()) {
            CoreApplication.onCreate();
            // The interceptor returns Pair(0, null) for every call.
            CoreApplication.addBusInterceptor(PayApplication::emptyPair);
        }

        // The provider-proxy process stops after the shared context and kit framework, with no
        // logger marks and no finish.
        if (processName.equals(PROVIDER_PROXY_PROCESS_NAME)) {
            return;
        }

        durationLogger.record("onCreate start " + processName);
        if (!checkDeviceSupported()) {
            return;
        }
        durationLogger.record("checkSystemLib start");
        // Runs in every process that passes the device check, including core and container.
        BundleDFManager.checkSystemLib(appContext);
        durationLogger.record("initCommon start");
        initCommon();
        // Stays -1 for names not listed, such as the core and container processes, which then take
        // the default branch.
        int processType = -1;
        switch (processName) {
            case MAIN_PROCESS_NAME:
                processType = TYPE_WALLET_PROCESS;
                break;
            case NFC_SERVICE_PROCESS_NAME:
                processType = TYPE_WALLET_NFC;
                break;
            case NFC_DUMP_REPORT_PROCESS_NAME:
                processType = TYPE_WALLET_REPORT;
                break;
            case SHIELD_PROCESS_NAME:
                processType = TYPE_WALLET_SHIELD;
                break;
            case KEEP_ALIVE_PROCESS_NAME:
                processType = TYPE_WALLET_KEEPALIVE;
                break;
            case PLAYER_PROCESS_NAME:
                processType = TYPE_WALLET_PLAYER;
                break;
            case FM_NFC_OS_SERVICE_PROCESS_NAME:
                processType = TYPE_WALLET_FM_NFCOS_SERVICE;
                break;
            default:
                break;
        }
        switch (processType) {
            case TYPE_WALLET_PROCESS:
                durationLogger.record("PROCESS start processName " + processName);
                initMainProcess();
                durationLogger.record("PROCESS end processName " + processName);
                break;
            case TYPE_WALLET_NFC:
                initNfcServiceProcess();
                WalletHiAnalyticsManager.init(this);
                break;
            case TYPE_WALLET_REPORT:
                // The report process only disables components, with no analytics init.
                PayApplicationAsyncLoader.disableComponentAsync();
                break;
            // The shield process needs nothing beyond initCommon.
            case TYPE_WALLET_SHIELD:
                break;
            case TYPE_WALLET_KEEPALIVE:
                startKeepAlive();
                break;
            case TYPE_WALLET_FM_NFCOS_SERVICE:
                PayApplicationAsyncLoader.disableComponentAsync();
                WalletHiAnalyticsManager.init(this);
                break;
            default:
                PayApplicationAsyncLoader.disableComponentAsync();
                WalletHiAnalyticsManager.init(this);
                break;
        }
        // The fourth argument is true only in the main process.
        durationLogger.finish("onCreate end " + processName, false, null, MAIN_PROCESS_NAME.equals(processName), "Application_Start");
    }

    /**
     * Modules are added in this order and started together by start. The ServiceCard initializer
     * comes from ComponentRepository's lookup, used as it stands.
     */
    public void registerModules(WalletInitializer initializer) {
        initializer.addModule(new FunctionWalletModuleInitializer());
        initializer.addModule(new CardAreaWalletModuleInitializer());
        initializer.addModule(new WalletCacheModuleInitializer());
        initializer.addModule(new PassModuleInitializer());
        initializer.addModule(new CityModuleInitializer());
        initializer.addModule(new WalletBaseInitializer());
        initializer.addModule(new HiAnalyticsWalletModuleInitializer());
        initializer.addModule(new WipeModuleInitializer());
        initializer.addModule(ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).getInitializer());
        initializer.addModule(new FaCardFunctionInitializer());
        initializer.start();
    }

    public void initCommon() {
        // From Android P on, WebView data directories cannot be shared between processes, so every
        // non-main process gets a suffix. This must happen before any WebView use in that process;
        // the main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && !MAIN_PROCESS_NAME.equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
        CrashHandler.getInstance().init();

        // mkdir creates only this one level under filesDir, and its result is not checked.
        File feedLogDir = new File(this.getFilesDir(), "feedbacklogs");
        if (!feedLogDir.exists()) {
            feedLogDir.mkdir();
        }
    }

    /**
     * start KeepAlive
     *
     */
    public boolean startKeepAlive() {
        // Logs under the main process name with the KeepAlive tag; always returns true.
        LogUtil.initLog(this, MAIN_PROCESS_NAME, "KeepAlive", true);
        AGConnectInstance.initialize(appContext.getApplicationContext());
        return true;
    }

    /**
     * Passed as the bus interceptor; the Context argument is ignored.
     */
    public static Pair emptyPair(Context context) {
        return new Pair(0, null);
    }

    public static void removeDuplicateTaCards() {
        // Does nothing until the license agreement is accepted; otherwise it loads the TA card
        // list and has TACardRepairManager delete duplicates.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(appContext).getCardList();
            new TACardRepairManager(appContext).deleteDuplicateCards(cardList);
        }
    }

    public final void runPreInitTa() {
        ThreadPoolFactory.execute(10010,
            LOG_TAG, "preInitTa", PayApplication::removeDuplicateTaCards);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogC.info(LOG_TAG, "onTrimMemory ::: " + level, false);
        // Acts only in the main process, at level 20, after appContext is set and once the
        // agreement is accepted.
        if (level == TRIM_MEMORY_LEVEL && appContext != null && MAIN_PROCESS_NAME.equals(processName)) {
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                LogC.log(LOG_TAG, "isAcceptAgreement == false, onTrimMemory() end");
                return;
            }
            ActivityManager.RunningTaskInfo taskInfo;
            ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for just the most recent task and looks at its base activity. When that task
            // belongs to this package or to the system recents screen, the gesture flag is kept;
            // for any other app it is cleared, so verification is needed again.
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
            if (taskList != null && taskList.size() > 0) {
                taskInfo = taskList.get(0);
                if (taskInfo.baseActivity == null) {
                    LogC.log(LOG_TAG, "onTrimMemory: taskInfo.baseActivity is null");
                } else if (taskInfo.baseActivity.getClassName().equals("com.android.systemui.recent.RecentsActivity")
                        || taskInfo.baseActivity.getPackageName().equals(appContext.getPackageName())) {
                    LogC.info(LOG_TAG, "TRIM_MEMORY_UI_HIDDEN the packagename is wallet, "
                            + "no need reset gesture flag.", false);
                } else {
                    LogC.info(LOG_TAG, "TRIM_MEMORY_UI_HIDDEN the packagename is not wallet, "
                            + "reset gesture flag.", false);
                    GestureGuideUtil.setGestureVerified(false);
                }
            } else {
                LogC.error(LOG_TAG, "isActivityRunning: taskList.size() is <= 0", false);
            }
        }
    }

    public final void closeNightMode() {
        // Lite devices delegate to LiteAccountManager by method name and skip the UiModeManager
        // path.
        if (PhoneDeviceUtil.isLiteDevice()) {
            LiteAccountManager.getInstance().invokeMethod(LOG_TAG, "closeNightResource");
            return;
        }
        if (RomVersionUtil.isBelowEmui10()) {
            LogC.info(LOG_TAG, "call closeNightResource(): current device is less than EMUI10.0 ",
                    false);
            try {
                UiModeManager uiModeManager = (UiModeManager) this.getSystemService(UI_MODE_SERVICE);
                if (null == uiModeManager) {
                    LogC.error(LOG_TAG, "call closeNightResource(): but uiModeManager is null",
                            false);
                    return;
                }
                // Forces MODE_NIGHT_NO only when night mode is currently on; other modes are left
                // as they are. On devices where isBelowEmui10 is false nothing is changed.
                if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                    uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
                    LogC.info(LOG_TAG, "call closeNightResource(): setNightMode of UiModeManager.MODE_NIGHT_NO",
                            false);
                } else {
                    LogC.info(LOG_TAG, "call closeNightResource(): but not setNightMode",
                            false);
                }
            } catch (RuntimeException e) {
                LogC.error(LOG_TAG, "call closeNightResource(): occur RuntimeException",
                        false);
            } catch (Exception e) {
                LogC.error(LOG_TAG, "call closeNightResource(): occur Exception", false);
            }
        } else {
            LogC.info(LOG_TAG, "call closeNightResource(): current device is EMUI10.0 ", false);
        }
    }

}
