/*
 * Decides whether binding a bank card through a third-party bank app can be offered, then supports
 * that flow: it checks NFC, account, ROM and a server-set minimum version, prepares the card
 * operator, and orders, version-checks and signature-checks the bank apps. ThirdAppDownload
 * watches for one chosen app to be installed and calls back, holding that app and callback in a
 * shared singleton until unRegistReceiver clears them. VersionControl fetches the minimum
 * supported version off the main thread and caches it in preferences, where
 * isSupportThirdAppBindCard reads it. Hianalytics reports the flow's events, and ParseIntent turns
 * a bank app's result, from an activity result or a scheme link, into a token or an error message.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitCupSceneInfoCallback;
import com.huawei.nfc.carrera.logic.dbmanager.ThirdAppInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.security.AccessControlException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ThirdAppBindCardUtil {
    public static final String TAG = "ThirdAppBindCardUtil";

    /**
     * The nested conditionals mean all four checks must pass; they run in order and stop at the
     * first failure, so the version lookup only runs when NFC, account and ROM are all supported.
     */
    public static boolean isSupportThirdAppBindCard() {
        LogC.info(TAG, "isSupportThirdAppBindCard", false);
        return !CommonUtil.isNfcSupported() ? false : !AccountComonUtil.isAccountSupported() ? false : !RomUtil.isRomSupported() ? false : VersionControl.isVersionSupport();
    }

    /**
     * Returns true when the device has no NFC at all, since there is nothing to turn on. When NFC
     * exists but is off, it opens the router target for a result and returns false, so the caller
     * should wait for that result before going on.
     */
    public static boolean checkNfcEnabled(Activity activity) {
        LogC.info(TAG, "checkNfc", false);
        if (!CommonUtil.isNfcSupported()) {
            return true;
        }
        if (NfcUtil.isNfcEnabled(activity, !PhoneFeatureAdaptUtil.isSpecialDevice())) {
            return true;
        }
        LogC.info(TAG, "set nfc", false);
        Router.getInstance(activity).startForResult(activity, 28);
        return false;
    }

    public static void initBankCardOperate() {
        // The timestamp makes the prefix differ per call, so log lines from one initialization can
        // be told apart from another.
        final String prefix = "WalletProcess|ThirdAppBindCard|" + System.currentTimeMillis() + "|";
        BankCardOperateLogic.getInstance(BaseCommonContext.getContext()).setProcessPrefix(prefix, null);
        // Process and scene prefixes are set before any ESE work so the calls below are tagged
        // with them; resetProcessPrefix at the end clears the process prefix again.
        BankCardOperateLogic.getInstance(BaseCommonContext.getContext()).setScenePrefix("100102");
        LogC.info(TAG, prefix + "Start to init ESE.", false);
        BankCardOperateLogic.getInstance(BaseCommonContext.getContext()).initEse();
        LogC.info(TAG, prefix + "Start to check ESE and SSD status.", false);
        // Both callbacks only log the result code, so this method returns nothing about whether
        // initialization succeeded.
        BankCardOperateLogic.getInstance(BaseCommonContext.getContext()).initCupCardOperator(new InitCupSceneInfoCallback() {
            @Override
            public void onInitResult(int resultCode) {
                LogC.info(ThirdAppBindCardUtil.TAG, prefix + "initCUPCardOperator resultCode " + resultCode, false);
            }

            @Override
            public void onSceneInfoResult(int resultCode, HianalyticsSceneInfo hianalyticsSceneInfo) {
                LogC.info(ThirdAppBindCardUtil.TAG, prefix + "initCUPCardOperator with sceneInfo resultCode " + resultCode, false);
            }
        });
        BankCardOperateLogic.getInstance(BaseCommonContext.getContext()).updateStatus();
        BankCardOperateLogic.getInstance(BaseCommonContext.getContext()).resetProcessPrefix();
    }

    /**
     * A null intent returns false; otherwise the result is true only when the package manager
     * resolves the intent to an activity.
     */
    public static boolean hasActivityForIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (BaseCommonContext.getContext().getPackageManager().resolveActivity(intent, 65536) != null) {
            LogC.info(TAG, "intent has activity", false);
            return true;
        }
        return false;
    }

    /**
     * Null or empty input is returned as is; otherwise a new list is built and the input is not
     * changed. Items keep their input order within each group. Example: [A not installed, B
     * installed and current, C installed but outdated] gives [B, C, A].
     */
    public static List<ThirdAppInfoItem> sortAppList(List<ThirdAppInfoItem> appInfoItems) {
        LogC.info(TAG, "sortAppList", false);
        if (appInfoItems == null || appInfoItems.isEmpty()) {
            return appInfoItems;
        }
        List list = new ArrayList();
        List lowVersionList = new ArrayList();
        List notInstalledList = new ArrayList();
        // Order: installed with a supported version, then outdated versions, then not installed
        for (ThirdAppInfoItem appInfoItem : appInfoItems) {
            if (!PackageUtil.isInstalled(BaseCommonContext.getContext(), appInfoItem.getPackageName())) {
                notInstalledList.add(appInfoItem);
            } else if (!checkVersion(appInfoItem)) {
                lowVersionList.add(appInfoItem);
            } else if (PackageUtil.isInstalled(BaseCommonContext.getContext(), appInfoItem.getPackageName())) {
                list.add(appInfoItem);
            }
        }
        list.addAll(lowVersionList);
        list.addAll(notInstalledList);
        return list;
    }

    /**
     * Compares the installed versionCode with the minimum in getAppVersion, parsed as an int.
     * Example: installed 120 with minimum "100" gives true; minimum "abc" throws
     * NumberFormatException and gives false, and an app that is not installed gives false.
     * versionName is only logged.
     */
    public static boolean checkVersion(ThirdAppInfoItem appInfoItem) {
        LogC.info(TAG, "checkVersion", false);
        PackageManager packageManager = BaseCommonContext.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appInfoItem.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            int parseInt = Integer.parseInt(appInfoItem.getAppVersion());
            LogC.info(TAG, "versionCode=" + versionCode + " ,versionName=" + versionName + " ,min=" + parseInt, false);
            return versionCode >= parseInt;
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            LogC.warn(TAG, "install apps has no name packageName ");
            return false;
        } catch (RuntimeException e) {
            LogC.warn(TAG, "install apps has no name packageName RuntimeException");
            return false;
        }
    }

    /**
     * Every signature of the package is joined in the order returned and compared as one string,
     * so for a multi-signer app the expected value must be that exact concatenation. Any of the
     * three certificate exceptions, or a null or empty list, returns false.
     */
    public static boolean checkSign(String packageName, String expectedSignature) {
        LogC.info(TAG, "checkSign", false);
        List<String> signatures;
        try {
            signatures = PackageSignatureUtil.getSignatures(BaseCommonContext.getContext(), packageName);
        } catch (AccessControlException e) {
            LogC.error(TAG, "checkCaller failed. AccessControlException. pkg : " + packageName, false);
            return false;
        } catch (CertificateException e) {
            LogC.error(TAG, "checkCaller failed. CertificateException. pkg : " + packageName, false);
            return false;
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "checkCaller failed. NoSuchAlgorithmException. pkg : " + packageName, false);
            return false;
        }
        if (signatures == null || signatures.isEmpty()) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String append : signatures) {
            stringBuilder.append(append);
        }
        boolean equals = TextUtils.equals(stringBuilder.toString(), expectedSignature);
        LogC.info(TAG, "result=" + equals, false);
        return equals;
    }

    /**
     * Holds at most one pending app and one callback at a time, shared by every caller through the
     * singleton.
     */
    public static class ThirdAppDownload {
        public static final String TAG = "ThirdAppDownload";
        /**
         * Zero-length array used only as the monitor for creating the singleton.
         */
        public static final byte[] LOCK_OBJECT = new byte[0];
        /**
         * Volatile so the double-checked locking in getInstance never hands another thread a
         * partly built instance.
         */
        public static volatile ThirdAppDownload sInstance;
        public InstallCallBack callback;
        public BroadcastReceiver listener;
        public ThirdAppInfoItem pendingItem;

        /**
         * Inner class so it can read the outer instance's pendingItem and callback at the moment a
         * broadcast arrives.
         */
        public class AppInstallReceiver extends BroadcastReceiver {
            private AppInstallReceiver() {
            }

            @Override
            @HAInstrumented
            public void onReceive(Context context, Intent intent) {
                NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                String dataString = intent.getDataString();
                // A broadcast that arrives after unRegistReceiver cleared the state is ignored.
                if (ThirdAppDownload.this.pendingItem == null || ThirdAppDownload.this.callback == null) {
                    LogC.info("ThirdAppDownload", "listeningApp is null", false);
                    return;
                }
                LogC.info("ThirdAppDownload", "action=" + action + " ;dataString=" + dataString, false);
                // The data string of a package broadcast has the form "package:" plus the package
                // name, so only the pending app's install fires the callback; other installs are
                // ignored. The state is not cleared here, so the caller is expected to call
                // unRegistReceiver.
                if (TextUtils.equals(action, "android.intent.action.PACKAGE_ADDED") && TextUtils.equals(dataString, "package:" + ThirdAppDownload.this.pendingItem.getPackageName())) {
                    ThirdAppDownload.this.callback.onInstalled(ThirdAppDownload.this.pendingItem);
                }
            }
        }

        public interface InstallCallBack {
            void onInstalled(ThirdAppInfoItem thirdAppInfoItem);
        }

        public static ThirdAppDownload getInstance() {
            // The unsynchronized first check avoids locking once the instance exists; the second
            // check inside the lock stops two threads from each creating one.
            if (sInstance == null) {
                synchronized (LOCK_OBJECT) {
                    if (sInstance == null) {
                        sInstance = new ThirdAppDownload();
                    }
                }
            }
            return sInstance;
        }

        /**
         * A second call replaces the pending item and callback but reuses the receiver already
         * registered, so only one receiver is ever registered at a time.
         */
        public void registReceiver(ThirdAppInfoItem item, InstallCallBack installCallBack) {
            LogC.debug("ThirdAppDownload", "registReceiver ;" + item.getBankName());
            this.pendingItem = item;
            this.callback = installCallBack;
            if (this.listener == null) {
                this.listener = new AppInstallReceiver();
                // Adding the "package" data scheme is needed because package-added broadcasts
                // carry a package URI, and a filter without it would not match them.
                IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                intentFilter.addDataScheme("package");
                BaseCommonContext.getContext().registerReceiver(this.listener, intentFilter);
            }
        }

        /**
         * Callback and item are cleared before the listener check, so state is reset even when no
         * receiver was registered; the listener is set to null so a later registReceiver registers
         * a new one.
         */
        public void unRegistReceiver() {
            LogC.info("ThirdAppDownload", "unRegistReceiver", false);
            this.callback = null;
            this.pendingItem = null;
            if (this.listener == null) {
                LogC.info("ThirdAppDownload", "listeningApp or callback is null", false);
                return;
            }
            BaseCommonContext.getContext().unregisterReceiver(this.listener);
            this.listener = null;
        }
    }

    public static class VersionControl {
        public static final String SUPPORT_VERSION_ITEM_NAME = "support_version";
        public static final String SUPPORT_VERSION_KEY = "third_app_bind_support_version";
        public static final String THIRD_APP_BIND_DIC_NAME = "third_app_bind";
        public static final String TAG = "VersionControl";

        /**
         * Supported when the wallet's own version code is at least the cached minimum. Until
         * querySupportVersion saves a value, getVersion falls back to the largest int value, so
         * any lower version code is reported unsupported.
         */
        public static boolean isVersionSupport() {
            int curVersion = PackageUtil.getVersionCode(BaseCommonContext.getContext());
            LogC.debug(TAG, "isVersionSupport ;curVersion=" + curVersion);
            return curVersion < getVersion() ? false : true;
        }

        public static int getVersion() {
            // Stored as a string and converted by StringUtil.toInt, so the comparison depends on
            // how that helper treats a non-numeric value.
            String version = NFCPreferences.getInstance(BaseCommonContext.getContext()).getString(SUPPORT_VERSION_KEY, "2147483647");
            LogC.info(TAG, "getVersion ;version=" + version, false);
            return StringUtil.toInt(version);
        }

        /**
         * Makes a blocking server request, so it rejects the main thread with
         * NotCalledFromMainThread instead of running there.
         */
        public static void querySupportVersion() {
            LogC.info(TAG, "querySupportVersionFrom begin", false);
            if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                throw new NotCalledFromMainThread();
            }
            QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
            queryDicsRequset.setDicName(THIRD_APP_BIND_DIC_NAME);
            queryDicsRequset.setItemName(SUPPORT_VERSION_ITEM_NAME);
            QueryDicsResponse queryDics = new BankCardServer(BaseCommonContext.getContext()).queryDics(queryDicsRequset);
            // A null response or a non-zero return code leaves the cached version unchanged.
            if (queryDics != null && queryDics.returnCode == 0) {
                for (DicItem dicItem : queryDics.getDicItems()) {
                    // Every item whose parent is the support version item is saved in turn, so if
                    // several match, the last one wins.
                    if (SUPPORT_VERSION_ITEM_NAME.equals(dicItem.getParent())) {
                        saveVersion(dicItem.getValue());
                    }
                }
            }
            LogC.info(TAG, "querySupportVersionFrom end", false);
        }

        public static void saveVersion(String version) {
            LogC.debug(TAG, "saveVersion ;version=" + version);
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putString(SUPPORT_VERSION_KEY, version);
        }

        public static class NotCalledFromMainThread extends RuntimeException {
            public NotCalledFromMainThread() {
                super("can not be called from main thread");
            }
        }
    }

    public static class Hianalytics {
        public static final String BIND_SUCCESS_EVENT = "third_app_bind_card_success";
        public static final String CLICK_BIND_CARD_EVENT = "click_to_third_app_bind_card";
        public static final String CLICK_DOWNLOAD_EVENT = "click_to_download_third_app";
        public static final String LIST_START_EVENT = "ThirdAppListActivity_start";
        public static final String TAG = "ThirdAppBindCard";

        /**
         * The time is sent as a string of milliseconds since the epoch.
         */
        public static void biReportClickToThirdAppBind() {
            LogC.info(ThirdAppBindCardUtil.TAG, "biReportClickToThirdAppBind", false);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("time", System.currentTimeMillis() + "");
            WalletHiAnalytics.onEvent(0, CLICK_BIND_CARD_EVENT, linkedHashMap);
        }

        public static void biReportDownloadApp(String packageName, String appName) {
            LogC.info(ThirdAppBindCardUtil.TAG, "biReportDownloadApp", false);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("time", System.currentTimeMillis() + "");
            linkedHashMap.put("packageName", packageName);
            linkedHashMap.put("appName", appName);
            WalletHiAnalytics.onEvent(1, CLICK_DOWNLOAD_EVENT, linkedHashMap);
        }

        public static void reportLog(String message) {
            LogC.info(ThirdAppBindCardUtil.TAG, "reportLog", false);
            BaseHianalyticsUtil.reportLog(TAG, message);
        }

        /**
         * Resume and back press send the same server event, with only the convergence event name
         * differing.
         */
        public static void biReportResume(CardBiInfo cardBiInfo) {
            LogC.info(ThirdAppBindCardUtil.TAG, "biReportResume", false);
            ConvergenceBindCardReportUtils.report(cardBiInfo, "ThirdAppListActivity", LIST_START_EVENT, "", "", 1, 0);
            HiServerEventUtil.reportEvent(BaseCommonContext.getContext(), 10001L, null);
        }

        public static void biReportBackPressed(CardBiInfo cardBiInfo) {
            LogC.info(ThirdAppBindCardUtil.TAG, "biReportBackPressed", false);
            ConvergenceBindCardReportUtils.report(cardBiInfo, "ThirdAppListActivity", "back_key_press", "", "", 1, 0);
            HiServerEventUtil.reportEvent(BaseCommonContext.getContext(), 10001L, null);
        }
    }

    public static class ParseIntent {
        public static final String APP_PARAM_KEY = "App";
        public static final String ERR_CODE_KEY = "ErrCod";
        public static final String ERR_CODE_VALUE_0 = "0";
        public static final String ERR_CODE_VALUE_1 = "1";
        public static final String ERR_CODE_VALUE_2 = "2";
        public static final String ERR_MSG_KEY = "ErrMsg";
        public static final int RESULT_OK = 0;
        public static final String TAG = "ParseIntent";
        public static final String TOKEN_KEY = "Token";

        /**
         * A non-zero result code, a null intent or missing extras each call onFailure with the
         * result code as text. callBack must not be null. A missing token reads as the
         * empty-string default, so that case reaches onSuccess with "".
         */
        public static void parseActionIntent(int resultCode, Intent intent, ParseIntentCallBack callBack) {
            LogC.info(TAG, "parseActionIntent resultCode=" + resultCode, false);
            if (resultCode != 0 || intent == null) {
                callBack.onFailure(resultCode + "");
                return;
            }
            BaseBundle extras = intent.getExtras();
            if (extras == null) {
                callBack.onFailure(resultCode + "");
                return;
            }
            String string = extras.getString("RESULT_TOKEN", "");
            if (string == null) {
                return;
            }
            callBack.onSuccess(string);
        }

        /**
         * Returns without calling either callback when the intent, its data or its query
         * parameters are missing. This is also the case for links that only open the bank app
         * list.
         */
        public static void parseSchemeIntent(Intent intent, ParseIntentCallBack callBack) {
            LogC.info(TAG, "parseSchemeIntent", false);
            if (intent == null) {
                return;
            }
            Uri data = intent.getData();
            if (data == null) {
                LogC.info(TAG, "jump for choose bank app", false);
                return;
            }
            Set set;
            try {
                // getQueryParameterNames throws for URIs that are not hierarchical, so that case
                // ends the parse quietly.
                set = data.getQueryParameterNames();
            } catch (UnsupportedOperationException e) {
                LogC.error(TAG, "getQueryParameterNames unsupportedOperationException", false);
                return;
            }
            if (set == null || set.isEmpty()) {
                LogC.info(TAG, "queryParameterNames is empty", false);
                return;
            }
            LogC.info(TAG, "size=" + set.size(), false);
            String queryParameter;
            String queryParameter2;
            String queryParameter3;
            try {
                // Each absent parameter becomes "", which matches none of the error code values
                // below.
                if (set.contains(ERR_CODE_KEY)) {
                    queryParameter = data.getQueryParameter(ERR_CODE_KEY);
                } else {
                    queryParameter = "";
                }
                if (set.contains(ERR_MSG_KEY)) {
                    queryParameter2 = data.getQueryParameter(ERR_MSG_KEY);
                } else {
                    queryParameter2 = "";
                }
                if (set.contains(TOKEN_KEY)) {
                    queryParameter3 = data.getQueryParameter(TOKEN_KEY);
                } else {
                    queryParameter3 = "";
                }
            } catch (UnsupportedOperationException e) {
                LogC.error(TAG, "getQueryParameter unsupportedOperationException", false);
                return;
            }
            // After this reassignment queryParameter3 holds the error code, queryParameter the
            // error message and queryParameter2 the token, which is how the checks below use them.
            String str = queryParameter3;
            queryParameter3 = queryParameter;
            queryParameter = queryParameter2;
            queryParameter2 = str;
            LogC.printError(TAG, "errCod=" + queryParameter3 + " ,errMsg=" + queryParameter, false);
            // Example: ErrCod=0 with Token=abc calls onSuccess("abc"), and ErrCod=2 with ErrMsg=x
            // calls onFailure("x"). Any other code, including an absent one, calls neither
            // callback.
            if (TextUtils.equals(queryParameter3, ERR_CODE_VALUE_0)) {
                callBack.onSuccess(queryParameter2);
            } else if (TextUtils.equals(queryParameter3, ERR_CODE_VALUE_1) || TextUtils.equals(queryParameter3, ERR_CODE_VALUE_2)) {
                callBack.onFailure(queryParameter);
            }
        }

        /**
         * Returns the value of the "App" query parameter, or "" for a null intent, data without a
         * scheme, a non-hierarchical URI or a query without that key.
         */
        public static String getIntentSchemeSource(Intent intent) {
            LogC.info(TAG, "getIntentSchemeSource", false);
            if (intent == null) {
                return "";
            }
            Uri data = intent.getData();
            if (data == null || TextUtils.isEmpty(data.getScheme())) {
                return "";
            }
            Set<String> set;
            try {
                set = data.getQueryParameterNames();
            } catch (UnsupportedOperationException e) {
                LogC.error(TAG, "getQueryParameterNames unsupportedOperationException", false);
                return "";
            }
            if (set == null || set.isEmpty() || !set.contains("App")) {
                return "";
            }
            try {
                String queryParameter = data.getQueryParameter("App");
                LogC.info(TAG, "queryParameter=" + queryParameter, false);
                return queryParameter;
            } catch (UnsupportedOperationException e) {
                LogC.error(TAG, "get app queryparameter UnsupportedOperationException", false);
                return "";
            }
        }

        /**
         * parseSchemeIntent passes the error message to onFailure, while parseActionIntent passes
         * the result code as text.
         */
        public interface ParseIntentCallBack {
            void onFailure(String message);

            void onSuccess(String token);
        }
    }
}
