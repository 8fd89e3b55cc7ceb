/*
 * Links Petal Pay to the wallet's license flows and to the pages that show its agreements.
 * signAndQueryLicense hands agreement ids to FinancialApi and relays its two listener events.
 * startWalletLicenseActivity queues a callback on the singleton and registers an event listener
 * under PETAL_PAY_EVENT_ID. It then launches the license activity with an intent carrying that id.
 * When the license event arrives, the listener unregisters, passes the result to every queued
 * callback, clears the queue and reports the result to analytics. The static page methods build
 * URLs from config properties or a local unpacked file and open them in
 * PrivacyAndUserAgreementWebViewActivity.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Un7zUtil;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.HiAnalyticsWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WalletLicenseWrapper {
    public static final String WALLET_LICENSE_ACTION = "com.huawei.wallet.ui.setting.action.START_LICENSE";

    /**
     * 开通钱包协议勾选
     */
    public static final String PETAL_PAY_LICENSE = "petal_pay_license";

    /**
     * Computed once when the class loads, so it stays fixed for the process. Every
     * startWalletLicenseActivity call registers its listener under this same key and sends it in
     * the intent extra.
     */
    public static final String PETAL_PAY_EVENT_ID = "WalletLicenseUtil_" + System.currentTimeMillis();

    public static final String LOCAL_FILE_PREFIX = "file:///";

    /**
     * 三方invoke开通协议的eventId
     */
    private static final String THIRD_INVOKE_LICENSE_EVENT_ID_KEY = "third_invoke_license_event_id_key";

    private static final String TAG = "WalletLicenseWrapper";

    private static final String PETAL_PAY_MODULE = "PETALPAY";

    private static final String PRIVACY_POLICY = "petalpay_privacy_policy";

    /**
     * Used only as the monitor for the double-checked locking in getInstance.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Callbacks waiting for the next license result. Each one receives a single result in
     * callbackLicenseResult and is then removed when the list is cleared.
     */
    private List<WalletLicenseCallback> mLicenseCallbacks = Collections.synchronizedList(
            new ArrayList<>());

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile WalletLicenseWrapper instance;

    private WalletLicenseWrapper() {
    }

    public interface WalletLicenseCallback {
        /**
         * 钱包协议的勾选结果
         *
         * @param isAccept 是否勾选
         */
        void licenseResult(boolean isAccept);
    }

    public interface PetalPayLicenseListener {
        void needShowUpdateLicense(List<Integer> list, String str);

        void updateLicenseResult(int code, String result);
    }

    /**
     * 签约与查询协议
     *
     * @param activity   Activity
     * @param agreements agreementIdList
     */
    public static void signAndQueryLicense(Activity activity, int[] agreements, boolean isShowRefreshProgress,
                                           PetalPayLicenseListener petalPayLicenseListener) {
        // The anonymous LicenseListenerNew passes both events through unchanged. If
        // petalPayLicenseListener is null the events are dropped, but the license is still shown.
        FinancialApi financialApi = ApiManager.getInstance(FinancialApi.class);
        financialApi.showLicense(activity, agreements, isShowRefreshProgress, new LicenseListenerNew() {
            @Override
            public void needShowUpdateLicense(List<Integer> list, String str) {
                if (petalPayLicenseListener != null) {
                    petalPayLicenseListener.needShowUpdateLicense(list, str);
                }
            }

            @Override
            public void updateLicenseResult(int retCode, String retDesc) {
                if (petalPayLicenseListener != null) {
                    petalPayLicenseListener.updateLicenseResult(retCode, retDesc);
                }
            }
        });
    }

    /**
     * 协议变更弹框回调业务接收结果
     */
    private void callbackLicenseResult(boolean isLicenseAccept) {
        // Runs only from the event listener. All callbacks queued so far get the same value, and
        // clearing afterwards keeps later results from reaching them again.
        for (WalletLicenseCallback licenseCallback : mLicenseCallbacks) {
            licenseCallback.licenseResult(isLicenseAccept);
        }
        // 移除回调
        mLicenseCallbacks.clear();
        HiAnalyticsWrapper.reportDev(WalletLicense.WALLET_ACCEPT_RESULT, "", WalletLicense.SCENE_ID, WalletLicense.WALLET_ACCEPT_RESULT,
                String.valueOf(isLicenseAccept), "", "", "", null);
    }

    /**
     * 获取 WalletLicenseWrapper 实例
     *
     * @return WalletLicenseWrapper 实例
     */
    public static WalletLicenseWrapper getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new WalletLicenseWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 开通钱包协议
     *
     * @param context             上下文对象
     * @param walletLicenseCallback 协议勾选回调
     */
    public void startWalletLicenseActivity(Context context, @NonNull WalletLicenseCallback walletLicenseCallback) {
        LogPetalPay.info(TAG, "startWalletLicenseActivity");
        // A null callback returns before anything is queued, registered or launched.
        if (walletLicenseCallback == null) {
            LogPetalPay.error(TAG, "walletLicenseCallback is null.");
            return;
        }

        // 新增接收结果回调
        mLicenseCallbacks.add(walletLicenseCallback);

        // 注册接收三方开通协议结果监听器
        EventDispatchManager eventDispatchManager = EventDispatchManager.getInstance();
        // Events of any other type are ignored, and the listener stays registered for them.
        eventDispatchManager.register(PETAL_PAY_EVENT_ID, new IEventListener() {
            @Override
            public void onEventCallBack(IEventType eventType, Object result) {
                if (eventType == IEventType.TYPE_THIRD_INVOKE_LICENSE) {
                    // 反注册，防止响应多次三方开通协议结果事件
                    EventDispatchManager.getInstance().unregister(PETAL_PAY_EVENT_ID);
                    // The default is acceptance. Only an Intent result whose cancel_license extra
                    // equals 2003 counts as declined, so a null or non-Intent result means
                    // accepted.
                    boolean isLicenseAccept = true;
                    if (result != null && result instanceof Intent) {
                        Intent ins = (Intent) result;
                        SafeIntent safeIntent = new SafeIntent(ins);
                        if (safeIntent.hasExtra("cancel_license")
                                && 2003 == SecureCommonUtil.getIntExtra(safeIntent, "cancel_license", 0)) {
                            isLicenseAccept = false;
                        }
                    }
                    LogPetalPay.info(TAG, "startWalletLicenseActivity result is " + isLicenseAccept, false);
                    callbackLicenseResult(isLicenseAccept);
                    if (isLicenseAccept) {
                        // On acceptance the GRS address for PETALPAY is fetched on the thread
                        // pool, and the config dictionary is queried asynchronously with the
                        // context passed to the outer method.
                        ThreadPoolManager.getInstance().execute(TAG, "startWalletLicenseActivity",
                                () -> AddressNameMgr.getGrsUrl(AppContextWrapper.getApplicationContext(),
                                        PETAL_PAY_MODULE));
                        CfgUrlManager.getInstance(context).queryDicAsync(true);
                    }
                }
            }
        });
        try {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setAction(WALLET_LICENSE_ACTION);
            // Limiting the intent to this app's package means only its own component handles the
            // action.
            safeIntent.setPackage(context.getPackageName());
            safeIntent.putExtra(PETAL_PAY_LICENSE, true);
            safeIntent.putExtra(THIRD_INVOKE_LICENSE_EVENT_ID_KEY, PETAL_PAY_EVENT_ID);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                LogPetalPay.error(TAG, "context is not Activity", false);
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 开通钱包协议
            IntentUtils.J(context, safeIntent);
        } catch (IllegalArgumentException e) {
            // If the launch throws, the callback queued and the listener registered above stay in
            // place until a matching event arrives.
            LogPetalPay.error(TAG, "startWalletLicenseActivity -> IllegalArgumentException", false);
        }
    }

    /**
     * Builds the path <un7z dir>/petalpay_privacy_policy/privacy_statement_<language code>.htm.
     * The archive is extracted only when that file is missing. If the file is still missing, the
     * path switches to privacy_statement_en_GB.htm, which is not checked again before it is
     * returned.
     */
    private static String getLocalPrivacyPolicyH5File() {
        String relativePath =
                PRIVACY_POLICY + File.separator + "privacy_statement_" + LanguageUtil.getUserLanguageCode() + ".htm";
        Context context = AppContextWrapper.getApplicationContext();
        String path = Un7zUtil.getUn7zDir(context) + File.separator + relativePath;
        if (!new File(path).exists()) {
            Un7zUtil.un7zFile(context, PRIVACY_POLICY);
        }

        // 本地语言文件不存在时使用英文版本
        if (!new File(path).exists()) {
            path = Un7zUtil.getUn7zDir(context) + File.separator + PRIVACY_POLICY + File.separator
                    + "privacy_statement_en_GB.htm";
        }
        return path;
    }

    public static String getPetalPayPrivacyUrl(Context context) {
        String url = CfgUrlProperties.getPetalPayPrivacyUrl(context);
        return WebViewActivityUtil.appendCountryAndLanguage(url);
    }

    /**
     * Like getPetalPayPrivacyUrl, it takes the configured URL and appends the country and
     * language.
     */
    public static String getPetalPayAgreementUrl(Context context) {
        String url = CfgUrlProperties.getPetalPayAgreementUrl(context);
        return WebViewActivityUtil.appendCountryAndLanguage(url);
    }

    /**
     * PetalPay 账户协议H5界面
     */
    public static void startPetalPayAgreementPage(Context context, String title) {
        PrivacyAndUserAgreementWebViewActivity.start(context, getPetalPayAgreementUrl(context), title, 0);
    }

    /**
     * The base URL is read from an asset properties file, selected by propFile and propKey,
     * instead of from CfgUrlProperties.
     */
    public static void startPetalPayAgreementPage(Context context, String title, String propFile, String propKey) {
        String url = WebViewActivityUtil.appendCountryAndLanguage(
                AssetsReadUtil.readConstantProp(context, propFile, propKey));
        PrivacyAndUserAgreementWebViewActivity.start(context, url, title, 0);
    }

    public static void startPetalPayPrivacyAgreementPage(Context context, String title, boolean isCountryAgreement) {
        String url = !isCountryAgreement ? getPetalPayPrivacyUrl(context) : LOCAL_FILE_PREFIX + getLocalPrivacyPolicyH5File();
        PrivacyAndUserAgreementWebViewActivity.startWithLocalFlag(context, url, title, 0, isCountryAgreement);
    }

    public static void startPetalPay3rdSharePage(Context context, String title) {
        // This method and the two after it open the same privacy URL with a different contenttag
        // parameter appended after '&'.
        String url = getPetalPayPrivacyUrl(context) + "&contenttag=3rdshare";
        PrivacyAndUserAgreementWebViewActivity.start(context, url, title, 0);
    }

    public static void startPetalPayDiPage(Context context, String title) {
        String url = getPetalPayPrivacyUrl(context) + "&contenttag=di";
        PrivacyAndUserAgreementWebViewActivity.start(context, url, title, 0);
    }

    public static void startPetalPayThirdSDKPage(Context context, String title) {
        String url = getPetalPayPrivacyUrl(context) + "&contenttag=3rdsdk";
        PrivacyAndUserAgreementWebViewActivity.start(context, url, title, 0);
    }

    /**
     * changedetails
     */
    public static void startAgreementChangeDetailPage(Context context, String htmlUrl, String ruleVersionNo) {
        String detailHtmlUrl;
        // An empty or null htmlUrl falls back to the change-detail URL from the configuration.
        if (TextUtils.isEmpty(htmlUrl)) {
            detailHtmlUrl = CfgUrlProperties.getPetalChangeDetailUrl(context);
        } else {
            detailHtmlUrl = htmlUrl;
        }
        // The version parameter is added after the country and language, so a null ruleVersionNo
        // becomes the text "null".
        String url = WebViewActivityUtil.appendCountryAndLanguage(detailHtmlUrl) + "&version=" + ruleVersionNo;
        // The page opens with an empty title.
        PrivacyAndUserAgreementWebViewActivity.start(context, url, "", 0);
    }

    public static void startUnionPayAgreementPage(Context context, String url, String title) {
        PrivacyAndUserAgreementWebViewActivity.start(context, url, title, 0);
    }

    /**
     * 判断用户的钱包协议是否已经勾选
     *
     * @return true 用户的钱包协议已经勾选
     */
    public static boolean isAcceptWalletLicense() {
        // Only passes the call on to LicenseCommonUtil; no state in this class is consulted.
        return LicenseCommonUtil.isAcceptAgreement();
    }

    /**
     * Analytics names. WALLET_ACCEPT_RESULT serves as both the event id and the key for the
     * reported boolean in callbackLicenseResult, with SCENE_ID as the scene.
     */
    public interface WalletLicense {
        /**
         * 统计开通钱包协议结果
         */
        String WALLET_ACCEPT_RESULT = "PetalPay_wallet_license_wallet_accept_result";

        /**
         * 重复请求钱包协议勾选状态
         */
        String REPEAT_CALLBACK = "PetalPay_wallet_license_repeat_callback";

        /**
         * 代表信息上报id
         */
        String SCENE_ID = "PetalPay_wallet_license";
    }
}
