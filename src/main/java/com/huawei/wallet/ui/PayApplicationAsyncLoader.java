/*
 * Runs the app's start-up work, most of it on ThreadPoolFactory tasks rather than the calling
 * thread. There are two independent entry points. initProviderRegisterAsync registers the service
 * providers, publishes the financial API and then sets financialApiInitialized. doAsyncInit drives
 * runAsyncInit, which disables a receiver, installs crash handling, loads device modules and then
 * hands off to initAppServices. Many steps are gated on license acceptance and on the package name
 * matching the main package literal; runAsyncInit reads the license flag once and passes that
 * value down. Every context use goes through the static appContext, taken from BaseCommonContext
 * when the class loads.
 */
package com.huawei.wallet.ui;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.TsmServerServiceProviderRegister;
import com.huawei.nfc.carrera.ui.certificate.CertificateProviderRegister;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.oto.storage.sp.OTOPreferences;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.activity.protect.ActivityProtect;
import com.huawei.secure.android.common.activity.protect.ExceptionHandler;
import com.huawei.server.asyncdeletecard.AsyncDeleteCardTaskExecuter;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.uniwallet.restclient.network.NetWorkStateChangedReceiver;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.uniwallet.util.Util;
import com.huawei.wallet.accesscard.logic.task.opencard.OpenAccessCardOperator;
import com.huawei.wallet.bankcard.base.util.BankCardAsyncDataLoader;
import com.huawei.wallet.bankcard.convergence.receiver.RefreshCombinationCardListReceiver;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.btsdk.utils.BtSDKContext;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.business.financialapi.api.IPetalPayService;
import com.huawei.wallet.business.financialapi.api.route.PetalPayManagerProviderRegister;
import com.huawei.wallet.card.UdidAdapter;
import com.huawei.wallet.cardart.sync.api.CardArtSDKProviderRegister;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.router.WalletProviderRegister;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletGlideImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageUpdateManager;
import com.huawei.wallet.eidcard.server.EidRouteServiceProviderRegister;
import com.huawei.wallet.log.CrashHandler;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.WebRtcExceptionEvent;
import com.huawei.wallet.nfc.bankcard.shield.task.MobileShieldDelOperate;
import com.huawei.wallet.pass.common.route.db.PassTableOperatorRegister;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassBackupFactory;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.route.walletbase.WalletBaseRegister;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.router.AccessCardHandleProviderReister;
import com.huawei.wallet.router.AccessCardManagerProviderRegister;
import com.huawei.wallet.router.AccessCardOperateProviderRegister;
import com.huawei.wallet.router.BankCardManagerProviderRegister;
import com.huawei.wallet.router.BankCardPassengerCodeManagerProviderRegister;
import com.huawei.wallet.router.CardAndIssuerInfoCacheProviderRegister;
import com.huawei.wallet.router.CardInfoManagerProviderRegister;
import com.huawei.wallet.router.CardLostManagerProviderRegister;
import com.huawei.wallet.router.CertificateAllCardProviderRegister;
import com.huawei.wallet.router.CommonBaseProviderRegister;
import com.huawei.wallet.router.CrossDeviceRunnableRegister;
import com.huawei.wallet.router.CrossDeviceWearManagerProviderRegister;
import com.huawei.wallet.router.HwNFCOpenApiProviderRegister;
import com.huawei.wallet.router.NFCOpenApiProviderRegister;
import com.huawei.wallet.router.NFCPushServiceManagerProviderRegister;
import com.huawei.wallet.router.NewMessagerManagerRegister;
import com.huawei.wallet.router.PassCardManagerProviderRegister;
import com.huawei.wallet.router.PayChangeMangerProviderRegister;
import com.huawei.wallet.router.ServiceCardManagerProviderRegister;
import com.huawei.wallet.router.TransportationCardManagerProviderRegister;
import com.huawei.wallet.router.WalletCommonManagerProviderRegister;
import com.huawei.wallet.standardcard.router.StandardCardProviderRegister;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.superaccesscard.route.SuperAccessProviderReister;
import com.huawei.wallet.swipecard.router.SwipeCardManagerProviderRegister;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.setting.LicenseDialogFragmentUtil;
import com.huawei.wallet.usercenter.ad.AdSdkInitInstance;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.facard.receiver.LockChangeReceiver;
import com.huawei.wallet.usercenter.hapapp.HapAppChannelClient;
import com.huawei.wallet.usercenter.main.home.gridviewpager.GridManagerDataLoader;
import com.huawei.wallet.usercenter.util.hianalytics.WalletHiAnalyticsManager;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.WaletBaseDataLoader;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayApplicationAsyncLoader {
    /**
     * Key passed to CrashHandler.handleCrash by the handler callback that also receives the thread
     * and logs an uncaught exception.
     */
    public static final String SUBTHREAD_CRASH_KEY = "wallet.subthread.crash";
    public static final String TAG = "PayApplicationAsyncLoader";
    /**
     * Key passed to CrashHandler.handleCrash by the single-argument callback that logs a bandage
     * exception.
     */
    public static final String MAIN_THREAD_CRASH_KEY = "wallet.main.thread.crash";
    /**
     * Preference entry that proccessedUpdate deletes whenever it holds a non-empty value.
     */
    public static final String PAY_PWD_PREF_KEY = "com.huawei.pay.server.impl.fingerprint.payPwd";
    /**
     * Read once when the class loads, so BaseCommonContext must already hold a context by then.
     * Only createNotificationChannels checks it for null.
     */
    public static Context appContext = BaseCommonContext.getInstance().getContext();
    /**
     * Written by initFinancialApi on a pool thread and read through isFinancialApiInitialized from
     * other threads; volatile makes the write visible to them. It stays false if the financial
     * service init throws, because the assignment comes last.
     */
    public static volatile boolean financialApiInitialized;

    public static String getTag() {
        return TAG;
    }

    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Acts only on a NullPointerException raised on the thread named
     * VideoCaptureCamera2_CameraThread. In that case it posts a WebRtcExceptionEvent on the
     * default EventBus before stopping the card service found through the FinancialServiceApi
     * component. Every other crash, and a null thread or throwable, only gets logged or ignored.
     */
    public static void handleWebRtcCrash(Thread thread, Throwable throwable) {
        if (throwable == null) {
            LogC.info(TAG, "the throwable is empty!", false);
            return;
        }
        // The exception class name is the text before the first colon of toString(). For example
        // "java.lang.NullPointerException: msg" gives "java.lang.NullPointerException", and a
        // throwable with no message has no colon, so parts[0] is the whole string.
        String[] parts = throwable.toString().split(":");
        String exceptionName = parts[0];
        if (TextUtils.isEmpty(exceptionName) || thread == null) {
            LogC.info(TAG, "the result is empty or thread object is null!", false);
        } else {
            if ("VideoCaptureCamera2_CameraThread".equals(thread.getName()) && "java.lang.NullPointerException".equals(exceptionName)) {
                EventBus.getDefault().post(new WebRtcExceptionEvent("webRtc error", "web_rtc_channel_crash_handler"));
                ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class).stopCardService();
                LogC.warn(TAG, "the webrtc error event is post", false);
            }
        }
    }

    /**
     * Blanks the account and token entries in three preference stores by writing empty strings,
     * and removes the stored swipe-card event data outright. proccessedUpdate calls it when the
     * stored AES key version is below 2.
     */
    public static void clearLegacyAccountData() {
        UserCenterPreferences.getInstance(getAppContext()).putString("pay_st", "");
        UserCenterPreferences.getInstance(getAppContext()).putString("nick_name", "");
        UserCenterPreferences.getInstance(getAppContext()).putString("account_name", "");
        UserCenterPreferences.getInstance(getAppContext()).putString("huaweipay_account", "");
        UserCenterPreferences.getInstance(getAppContext()).putString("huaweipay_userid", "");
        UserCenterPreferences.getInstance(getAppContext()).putString("last_pay_bindid", "");
        OTOPreferences.getInstance().putString4("account_anonym_userid", "");
        OTOPreferences.getInstance().putString4("oto_company_title", "");
        NFCPreferences.getInstance(getAppContext()).putString("nfc_uploaded_pushtoken", "");
        NFCPreferences.getInstance(getAppContext()).putString("nfc_uploaded_pushtoken_908", "");
        NFCPreferences.getInstance(getAppContext()).putString("cmb_encrypt_verify_token", "");
        NFCPreferences.getInstance(getAppContext()).putString("citic_encrypt_verify_token", "");
        NFCPreferences.getInstance(getAppContext()).remove("key_swipe_card_event_data");
    }

    /**
     * Runs upgrade housekeeping in order: drop the old payment password entry, record a newer
     * version name, then clear legacy account data once per AES key version bump. If the
     * preference read throws IllegalStateException, the method returns at once, so neither the
     * version step nor the AES step runs on that start.
     */
    public static void proccessedUpdate() {
        LogC.info(TAG, "proccessedUpdate begin", false);
        try {
            if (!TextUtils.isEmpty(UserCenterPreferences.getInstance(getAppContext()).getString(PAY_PWD_PREF_KEY, ""))) {
                UserCenterPreferences.getInstance(getAppContext()).remove(PAY_PWD_PREF_KEY);
            }
        } catch (IllegalStateException ex) {
            LogC.error(TAG, "processedUpgrade IllegalStateException");
            return;
        }
        String savedVersionName = UserCenterPreferences.getInstance(getAppContext()).getString("version_name", "");
        String currentVersionName = PackageUtil.getVersionName(getAppContext());
        // Without a current version name, the AES check below is skipped too, not only the version
        // record.
        if (currentVersionName == null) {
            LogC.info(TAG, "currentVersionName is null", false);
            return;
        }
        // Both names are compared with every "h" removed, and the stripped current name is the one
        // saved, so later starts compare stripped against stripped.
        String oldVersion = savedVersionName.replace("h", "");
        String newVersion = currentVersionName.replace("h", "");
        if (com.huawei.pay.util.Util.isVersionLower(oldVersion, newVersion)) {
            LogC.info(TAG, "It is new version", false);
            if (com.huawei.pay.util.Util.isVersionLower(oldVersion, "1.0.6.02")) {
                LogC.info(TAG, "Current version is lower than 1.0.6.02", false);
                if (LicenseCommonUtil.isLicenseAccepted()) {
                    BaseHianalyticsUtil.reportEvent("Wallet_011001", "current version is" + oldVersion);
                }
            }
            UserCenterPreferences.getInstance(getAppContext()).putString("version_name", newVersion);
        }
        // Data stored under an older AES key version is cleared once and the version is bumped to 2
        int aesVersion = UserCenterPreferences.getInstance(getAppContext()).getInt("key_aes_version", -1);
        // A missing key reads as -1, so a first run with no stored version also clears the data
        // and writes 2.
        if (aesVersion < 0 || aesVersion < 2) {
            clearLegacyAccountData();
            UserCenterPreferences.getInstance(getAppContext()).putInt("key_aes_version", 2);
        }
        LogC.info(TAG, "proccessedUpdate end", false);
    }

    /**
     * Callback for the dictionary query in initPassImageUrlConfig. A null or empty result is
     * logged and dropped. Otherwise the image loader's URL config is updated first and then the
     * stored pass image URLs are rewritten.
     */
    public static void updatePassImageUrlForDB(String imageUrlConfigJson) {
        if (TextUtils.isEmpty(imageUrlConfigJson)) {
            LogC.error(TAG, "updatePassImageUrlForDB imageUrlConfigJson is null");
            return;
        }
        WalletGlideImageLoader.updateImageUrlConfig(imageUrlConfigJson);
        PassOperateManager.getInstance(getAppContext()).updatePassImageUrls();
    }

    /**
     * Adds the old-to-new pass prefix pair from CfgUrlProperties to the loader's replace map only
     * when both properties are non-empty. It then queries the pass_image_url_map dictionary value
     * and passes the result to updatePassImageUrlForDB.
     */
    public static void initPassImageUrlConfig() {
        String passOldUrl = CfgUrlProperties.getProperty(getAppContext(), "old_pass_url_prefix");
        String passNewUrl = CfgUrlProperties.getProperty(getAppContext(), "new_pass_url_prefix");
        if (!TextUtils.isEmpty(passOldUrl) && !TextUtils.isEmpty(passNewUrl)) {
            WalletGlideImageLoader.getUrlReplaceMap().put(passOldUrl, passNewUrl);
        }
        GetDicUtil.queryDicValue("pass_image_replace_config", "pass_image_url_map", PayApplicationAsyncLoader::updatePassImageUrlForDB);
    }

    /**
     * Starts CrashNoticeActivity only when the wallet_build_config metadata contains "Local"; any
     * other or missing build config shows nothing.
     */
    public static void showCrashNotice() {
        String buildConfig = Util.getMetaData(getAppContext(), "wallet_build_config");
        if (!TextUtils.isEmpty(buildConfig) && buildConfig.contains("Local")) {
            Intent intent = new Intent(getAppContext(), (Class<?>) CrashNoticeActivity.class);
            SafeStartActivityUtil.startActivity(getAppContext(), intent);
        }
    }

    /**
     * A stored rule count of 0, which is also the default when the preference is unset, reports a
     * BI event and asks the scan API to update the code value rules immediately. Any other count
     * skips the download and only logs the count.
     */
    public static void updateScanValueCode() {
        int ruleSize = PaySettingPreferences.getInstance(getAppContext()).getInt("CodeValueRuleSize", 0);
        if (ruleSize == 0) {
            QrCodeBiEventReportUtil.reportEvent("Wallet_363002", "", "", "Start download by application");
            LogC.debug(TAG, "CodeValuePlatform.updateScanValueCode start");
            ApiManager.getInstance(IScanKitApi.class).updateCodeValueRulesImmediately();
        } else {
            LogC.debug(TAG, "CodeValuePlatform.updateScanValueCode don't start " + ruleSize);
        }
    }

    /**
     * Thin wrapper that the crash handler callbacks call after their reporting step.
     */
    public static void showCrashNoticeIfLocal() {
        showCrashNotice();
    }

    public static void handleWebRtcCrashIfNeeded(Thread thread, Throwable throwable) {
        handleWebRtcCrash(thread, throwable);
    }

    /**
     * Installs the handler below through ActivityProtect unless the build config contains
     * "Snapshot"; a missing config still installs it. Both callbacks log first and report to
     * CrashHandler only once the notice is accepted. Both call showCrashNoticeIfLocal either way.
     */
    public static void initActivityProtect() {
        String buildConfig = Util.getMetaData(getAppContext(), "wallet_build_config");
        LogC.info(TAG, "initActivityProtect buildConfig is " + buildConfig, false);
        if (TextUtils.isEmpty(buildConfig) || !buildConfig.contains("Snapshot")) {
            ActivityProtect.x(getAppContext(), new ExceptionHandler() {

                // Callback that also gets the thread. It runs the camera-thread
                // NullPointerException check before reporting under SUBTHREAD_CRASH_KEY.
                @Override
                public void c(Thread thread, Throwable throwable) {
                    LogC.warn(PayApplicationAsyncLoader.getTag(), "onUncaughtExceptionHappened,  " + throwable.getMessage(), false);
                    LogC.logThrowable(PayApplicationAsyncLoader.getTag(), "onUncaughtExceptionHappened", throwable, false);
                    if (LicenseDialogFragmentUtil.isNoticeAccepted(PayApplicationAsyncLoader.getAppContext())) {
                        PayApplicationAsyncLoader.handleWebRtcCrashIfNeeded(thread, throwable);
                        CrashHandler.getInstance().handleCrash(throwable, PayApplicationAsyncLoader.SUBTHREAD_CRASH_KEY);
                    }
                    PayApplicationAsyncLoader.showCrashNoticeIfLocal();
                }

                // Callback without a thread, so it skips the WebRTC check and reports under
                // MAIN_THREAD_CRASH_KEY.
                @Override
                public void b(Throwable throwable) {
                    LogC.warn(PayApplicationAsyncLoader.getTag(), "onBandageExceptionHappened,  " + throwable.getMessage(), false);
                    LogC.logThrowable(PayApplicationAsyncLoader.getTag(), "onBandageExceptionHappened", throwable, false);
                    if (LicenseDialogFragmentUtil.isNoticeAccepted(PayApplicationAsyncLoader.getAppContext())) {
                        CrashHandler.getInstance().handleCrash(throwable, PayApplicationAsyncLoader.MAIN_THREAD_CRASH_KEY);
                    }
                    PayApplicationAsyncLoader.showCrashNoticeIfLocal();
                }
            });
        }
    }

    /**
     * Loads the dictionary values from shared preferences only while the keyguard is not locked;
     * on a locked device this start skips the step.
     */
    public static void initSystemInfoIfUnlocked() {
        if (!KeyguardUtil.isKeyguardLocked(getAppContext())) {
            SystemInfoUtil.loadDicsFromSp();
        }
    }

    /**
     * Copies the stored intelligent switch status into IntelligentSwipeUtil.
     */
    public static void initIntelligentSwipe() {
        IntelligentSwipeUtil.setIntelligentSwitch(IntelligentSwitchCardUtil.getIntelligentSwitchStatus(getAppContext()));
    }

    /**
     * Queues loadDataAfterLicense on the thread pool and returns without waiting for it.
     */
    public static void initDataAfterAgreeLicense() {
        ThreadPoolFactory.execute(10020, TAG, "initDataAfterAgreeLicense", PayApplicationAsyncLoader::loadDataAfterLicense);
    }

    /**
     * Glide.with builds Glide's singleton on first use, so calling it with the application context
     * here sets Glide up on the pool thread that runs this.
     */
    public static void initGlide() {
        Glide.with(getAppContext());
    }

    /**
     * Gives the calling thread a Looper when it has none; the check is needed because
     * Looper.prepare throws if one already exists. This lets the method run on pool threads, as it
     * does from runAsyncInit. LogUtil.init then receives the package name, app version and current
     * license state.
     */
    public static void initLogging(Context context) {
        String packageName = context.getPackageName();
        String version = PackageUtil.getAppVersion(context);
        boolean isLicenseAccepted = LicenseCommonUtil.isLicenseAccepted();
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        LogUtil.init(context, packageName, version, isLicenseAccepted);
    }

    /**
     * Queues disableComponentTask on the pool; runAsyncInit instead calls disableComponent
     * directly on its own thread.
     */
    public static void disableComponentAsync() {
        ThreadPoolFactory.execute(10010, TAG, "disableComponentAsync", PayApplicationAsyncLoader::disableComponentTask);
    }

    public static void disableComponentTask() {
        disableComponent();
    }

    /**
     * Leaves LockChangeReceiver untouched only when the license is accepted and
     * HarmonyOSBuildUtil.isHarmonyOS is true. Otherwise it sets state 2
     * (COMPONENT_ENABLED_STATE_DISABLED) with flag 1 (DONT_KILL_APP), so the running process is
     * not killed. This method never enables the receiver.
     */
    public static void disableComponent() {
        LogC.debug(TAG, "disableComponent: start");
        if (!LicenseCommonUtil.isLicenseAccepted() || !HarmonyOSBuildUtil.isHarmonyOS()) {
            LogC.debug(TAG, "disableComponent: disable lockChangeReceiver");
            appContext.getPackageManager().setComponentEnabledSetting(new ComponentName(appContext, LockChangeReceiver.class), 2, 1);
        }
        LogC.debug(TAG, "disableComponent: END");
    }

    /**
     * Fills the list, then calls registerProviders on each entry in list order. The financial
     * service's own registerProviders runs while the list is still being filled, so it happens
     * before any listed register. BundleDFManager.init and the pre-license init on the
     * IPetalPayService component run last, after all of them.
     */
    public static void registerAllProviders() {
        List<WalletProviderRegister> providerRegisters = new ArrayList<>();
        providerRegisters.add(new TsmServerServiceProviderRegister());
        providerRegisters.add(new CardLostManagerProviderRegister());
        providerRegisters.add(new CardInfoManagerProviderRegister());
        providerRegisters.add(new NFCPushServiceManagerProviderRegister());
        providerRegisters.add(new NFCOpenApiProviderRegister());
        providerRegisters.add(new CardAndIssuerInfoCacheProviderRegister());
        providerRegisters.add(new HwNFCOpenApiProviderRegister());
        providerRegisters.add(new EidRouteServiceProviderRegister());
        providerRegisters.add(new ServiceCardManagerProviderRegister());
        providerRegisters.add(new BankCardManagerProviderRegister());
        providerRegisters.add(new BankCardPassengerCodeManagerProviderRegister());
        providerRegisters.add(new TransportationCardManagerProviderRegister());
        providerRegisters.add(new PayChangeMangerProviderRegister());
        providerRegisters.add(new AccessCardHandleProviderReister());
        providerRegisters.add(new AccessCardManagerProviderRegister());
        providerRegisters.add(new PassCardManagerProviderRegister());
        HuaweiCardUtil.isHuaweiPayEnabled();
        providerRegisters.add(new PetalPayManagerProviderRegister());
        providerRegisters.add(new PassTableOperatorRegister());
        providerRegisters.add(new WalletCommonManagerProviderRegister());
        providerRegisters.add(new CardArtSDKProviderRegister());
        providerRegisters.add(new CommonBaseProviderRegister());
        providerRegisters.add(new SwipeCardManagerProviderRegister());
        FinancialServiceModuleUtil.getFinancialService().registerProviders();
        providerRegisters.add(new AccessCardOperateProviderRegister());
        providerRegisters.add(new WalletBaseRegister());
        providerRegisters.add(new CrossDeviceWearManagerProviderRegister());
        providerRegisters.add(new NewMessagerManagerRegister());
        providerRegisters.add(new SuperAccessProviderReister());
        providerRegisters.add(new CertificateProviderRegister());
        providerRegisters.add(new CertificateAllCardProviderRegister());
        providerRegisters.add(new CrossDeviceRunnableRegister());
        providerRegisters.add(new StandardCardProviderRegister());
        for (WalletProviderRegister walletProviderRegister : providerRegisters) {
            walletProviderRegister.registerProviders();
        }
        BundleDFManager.init();
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPetalPayService.class).initPetalPayBeforeAgreeLicense(appContext);
    }

    /**
     * Puts the financial service into ApiManager before calling its init, so ApiManager lookups
     * find it both during and after init. The flag is set only once init returns.
     */
    public static void initFinancialApi() {
        ApiManager.putInstance(FinancialApi.class, FinancialServiceModuleUtil.getFinancialService());
        FinancialServiceModuleUtil.getFinancialService().init();
        LogC.debug("cardCount_" + TAG, "initRegisterApiIml is register finish");
        financialApiInitialized = true;
    }

    /**
     * Creates two channels: the trans channel at importance 4 (IMPORTANCE_HIGH) and the service
     * channel at 3 (IMPORTANCE_DEFAULT), named through NotificationManageUtil. The platform
     * accepts re-creating an existing channel id, so a repeated call does not fail.
     */
    public static void createNotificationChannels() {
        if (appContext != null) {
            ((NotificationManager) appContext.getSystemService("notification")).createNotificationChannel(new NotificationChannel("hw_wallet_message_trans", NotificationManageUtil.getChannelName(appContext, "hw_wallet_message_trans"), 4));
            ((NotificationManager) appContext.getSystemService("notification")).createNotificationChannel(new NotificationChannel("hw_wallet_message_service", NotificationManageUtil.getChannelName(appContext, "hw_wallet_message_service"), 3));
            LogC.info(TAG, "initServiceNotify. created", false);
        }
    }

    /**
     * Post-license loading, run on one pool thread via initDataAfterAgreeLicense. The steps run in
     * sequence with no try/catch, so an exception in any step stops all the steps after it.
     */
    public static void loadDataAfterLicense() {
        WaletBaseDataLoader.initInBackground();
        SafetyDetectMgr.getInstance().scheduleInit();
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPetalPayService.class).initPetalPayAfterAgreeLicense(appContext);
        ProductConfigUtil.refreshProductConfig();
        BankCardAsyncDataLoader.loadData(appContext);
        createNotificationChannels();
        updateScanValueCode();
        initPassImageUrlConfig();
        EidCardViewManager.preloadCardView(null);
        OpenAccessCardOperator.init();
        AsyncDeleteCardTaskExecuter.scheduleAsyncDeleteCard(10000L);
    }

    /**
     * Does anything only with the license accepted. Any Exception from the ad SDK init or the grid
     * preload is logged without its details and swallowed, so start-up carries on.
     */
    public static void doPreInitForHomePage() {
        try {
            if (LicenseCommonUtil.isLicenseAccepted()) {
                AdSdkInitInstance.init(getAppContext());
                GridManagerDataLoader.getInstance(getAppContext()).preloadData();
            }
        } catch (Exception ex) {
            LogC.info(TAG, "preInitForHomePage is Exception", false);
        }
    }

    public static void preInitHomePageTask() {
        doPreInitForHomePage();
    }

    /**
     * In a swipe-card scene the preload is deferred by 2000 ms onto the pool. Otherwise it runs
     * inline on the calling thread, which is already a pool thread when called from runAsyncInit.
     */
    public static void preInitHomePage() {
        if (SwipeCardUtils.isSwipeCardScene()) {
            ThreadPoolFactory.executeDelayed((long) 2000, 10010, TAG, "preInitForHomePageInner", PayApplicationAsyncLoader::preInitHomePageTask);
        } else {
            doPreInitForHomePage();
        }
    }

    public static void initPersistentAesKey() {
        CommonAegisAESManager.getInstance().getPersistentAesKey();
    }

    /**
     * Initializes device-, ROM- and NFC-related utilities in sequence on the calling thread.
     * runAsyncInit calls it only with the license accepted and the main package. getVUdid runs
     * last, right after its log line.
     */
    public static void initDeviceRelatedModules() {
        Util.init(getAppContext());
        TimeUtil.init(getAppContext());
        SwipeCardProcessUtil.init(getAppContext());
        RomUtil.initRomInfo();
        NfcUtil.init(getAppContext());
        ProductConfigUtil.initProductConfig();
        PhoneFeatureUtil.isDoubleClickPowerBtnSupported();
        PhoneDeviceUtil.loadDeviceInfo(getAppContext());
        PhoneDeviceUtil.loadDeviceModel(getAppContext());
        PhoneDeviceUtil.loadDeviceSerial(getAppContext());
        SwipeLogicManager.getInstance(getAppContext());
        FingerPrintManager.getInstance();
        LogC.debug(TAG, "PhoneDeviceUtil.getVUdid is begin");
        PhoneDeviceUtil.getVUdid(getAppContext());
    }

    /**
     * Body of the background start-up. It disables the receiver and installs crash handling before
     * reading the license flag once; that value, not a fresh read, decides the license-gated steps
     * here and in initAppServices. Dictionaries, the AES key task and device modules load only for
     * the main package with the license accepted. The AES key work is queued as a separate task
     * and is not awaited.
     */
    public static void runAsyncInit(String packageName, Application application) {
        disableComponent();
        initActivityProtect();
        boolean isLicenseAccepted = LicenseCommonUtil.isLicenseAccepted();
        if (isLicenseAccepted && "com.huawei.wallet".equals(packageName)) {
            PortDicsManager.getInstance(getAppContext()).ensureDictionariesLoaded();
            ThreadPoolFactory.execute(10010, TAG, "getPersistentAesKey", PayApplicationAsyncLoader::initPersistentAesKey);
            initDeviceRelatedModules();
        }
        WalletHiAnalyticsManager.init(getAppContext());
        preInitHomePage();
        // In this sequence LogUtil.init comes after the steps above, so their log calls run before
        // it.
        initLogging(getAppContext());
        WalletDBManager.init(application);
        initAppServices(application, isLicenseAccepted, packageName);
    }

    /**
     * Runs the remaining start-up services in a fixed order. Preload and upgrade handling come
     * first, then main-package setup, then license-gated work, then a mix of common and
     * main-package steps. isUserAgreedLicense is the flag runAsyncInit captured, not a fresh read.
     */
    public static void initAppServices(Application application, boolean isUserAgreedLicense, String pkgName) {
        PreLoadLocalDataManager.preload();
        proccessedUpdate();
        initSystemInfoIfUnlocked();
        MobileShieldDelOperate.checkAndDelete(getAppContext());
        // Only the main package syncs the double-click power button switch (when supported) and
        // starts the channel client.
        if ("com.huawei.wallet".equals(pkgName)) {
            LogC.info(TAG, "doAsyncInit: syncDoubleClickPowerBtnSwitchStatus", false);
            if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
                DoubleClickPowerBtnUtil.syncSwitchStatus(getAppContext());
            }
            HapAppChannelClient.getInstance().init(application);
        }
        if (isUserAgreedLicense) {
            LogC.info(TAG, " doAsyncInit isAccept", false);
            ProductConfigUtil.refreshProductConfig();
            new UdidAdapter(getAppContext()).startUdidAdaptation();
            if ("com.huawei.wallet".equals(pkgName)) {
                LogC.info(TAG, "doAsyncInit run: is wallet", false);
                WhiteCardUtils.init(getAppContext());
                String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
                boolean isChinaCountry = OverSeasManager.getInstance(getAppContext()).isChinaServiceCountry(serviceCountryCode);
                // Pass data loads when either the account check or the service country check
                // reports China, and backup says pass data loading is supported.
                if ((AccountComonUtil.isChinaAccount() || isChinaCountry) && PassBackupFactory.isPassDataLoadSupported(getAppContext())) {
                    LogC.info(TAG, "pass load data by china", false);
                    new PassDataQueryManager(getAppContext()).loadPassDataAsync();
                }
                initIntelligentSwipe();
                // Queues loadDataAfterLicense on the pool, so it runs concurrently with the rest
                // of this method.
                initDataAfterAgreeLicense();
            }
            String deviceId = PhoneDeviceUtil.getDeviceId();
            boolean isTssFailure = UserCenterCommonBasePreferences.getInstance(getAppContext()).getBoolean("tss_failure", false);
            // AddPassManager is initialized only when a device id is present or a TSS failure was
            // recorded, and in either case only if a white card credential is stored.
            if (!TextUtils.isEmpty(deviceId) || isTssFailure) {
                LogC.debug(TAG, "get deviceID is not null or tss client failed");
                WhiteCardCredentialUtils credentialUtils = WhiteCardCredentialUtils.getInstance(getAppContext());
                if (!StringUtil.isEmpty(credentialUtils.getCredential(), true)) {
                    AddPassManager.getInstance().init();
                }
            }
            NetworkUtil.initWlacAsync(getAppContext());
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            NetWorkStateChangedReceiver netWorkStateChangedReceiver = new NetWorkStateChangedReceiver();
            // Registers a new receiver instance for connectivity changes on each call, and only
            // when the license was accepted.
            appContext.registerReceiver(netWorkStateChangedReceiver, intentFilter);
        }
        SwipeCardProcessUtil.checkSwipeCardProcess(getAppContext());
        // This receiver is registered through LocalBroadcastManager, so it gets only broadcasts
        // sent inside this process.
        if ("com.huawei.wallet".equals(pkgName)) {
            LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(new RefreshCombinationCardListReceiver(), new IntentFilter("com.huawei.wallet.action.REFRESH_COMBINATION_CARD_LIST"));
        }
        BtSDKContext.getInstance().init(appContext);
        WalletImageUpdateManager.getInstance().checkUpdate();
    }

    /**
     * Entry point that moves runAsyncInit onto the pool. It returns at once and gives no signal
     * when the work finishes.
     */
    public static void doAsyncInit(Application application, String pkgName) {
        ThreadPoolFactory.execute(10010, TAG, "doAsyncInit", () -> {
            runAsyncInit(pkgName, application);
        });
    }

    /**
     * initFinancialApi runs only after registerAllProviders returns, so financialApiInitialized
     * becoming true means registration finished. An exception in registration leaves the flag
     * false.
     */
    public static void initProviderRegistrations(Application application) {
        UserCenterPreferences.getInstance(application).getBoolean("IS_ELDER_MODE_OPENED", true);
        registerAllProviders();
        initFinancialApi();
        GestureGuideUtil.g(application);
        initGlide();
    }

    /**
     * Runs initProviderRegistrations on the pool with no ordering against doAsyncInit. Code that
     * needs the financial API can check isFinancialApiInitialized.
     */
    public static void initProviderRegisterAsync(Application application, String pkgName) {
        ThreadPoolFactory.execute(10010, TAG, "doAsyncInitProviderRegister", () -> initProviderRegistrations(application));
    }

    public static boolean isFinancialApiInitialized() {
        return financialApiInitialized;
    }
}
