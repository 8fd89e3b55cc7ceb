/*
 * Routes the app's analytics events to two HiAnalytics instances, one that sends the device's UDID
 * and one that does not, and flushes their cached events. Each report method wraps its work in a
 * ReportBack and hands it to reportWithSwitch. When the instances exist and the operate-report
 * switch is on, success runs on the report handler. When they don't exist yet, a delayed init is
 * tried first, using the collector URL for the account's service region. On success,
 * dispatchToInstance copies the caller's map, adds common, user and device fields through
 * buildReportMap, picks the instance from the caller's type and lets the callback send it; after a
 * failed late init the event goes to HiAnalyticsReportFailManager instead. The volatile
 * initialized flag, set under LOCK in init and cleared by clearCachedData, is the shared state the
 * reporting paths check, and the many short methods at the end map caller-facing names onto these
 * paths.
 */
package com.huawei.wallet.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.server.uniwallet.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.hianalyticsdb.HiAnalyticsReportFailManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHiAnalytics {
    public static final String BI_SEQUENCE_ID_KEY = "bi_sequence_id";
    public static final String BUILD_TIME_KEY = "buildTime";
    public static final String BUILD_TYPE_KEY = "buildType";
    public static final String BUILD_TYPE_DEBUG = "Debug";
    public static final String BUILD_TYPE_RELEASE = "Release";
    public static final String CLIENT_VERSION_KEY = "client_version";
    public static final String DEVICE_ID_KEY = "deviceID";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String EVENT_TIME_KEY = "eventHappenedTime";
    /**
     * getInstanceForType routes caller types 1 and 2 to the no-UDID instance and every other value
     * to the wallet instance; buildReportMap strips log-prefixed keys only when logType is 0. The
     * code below uses these numbers as literals.
     */
    public static final int LOG_TYPE_NO_UDID = 2;
    public static final int LOG_TYPE_OPERATION = 1;
    public static final int LOG_TYPE_WALLET = 0;
    public static final int EVENT_TYPE_NONE = -1;
    public static final int EVENT_TYPE_OPERATION = 0;
    public static final int EVENT_TYPE_MAINTENANCE = 1;
    public static final int EVENT_TYPE_RESERVED = 2;
    /**
     * Values written under log_type: chart events get "1" and VOC events get "2"; the report
     * methods use the literals.
     */
    public static final String LOG_TYPE_CHART = "1";
    public static final String LOG_TYPE_VOC = "2";
    public static final String LOG_TYPE_KEY = "log_type";
    public static final String OS_TYPE_KEY = "osType";
    public static final String PHONE_TYPE_KEY = "phone_type";
    public static final String TRANS_ID_KEY = "transId";
    public static final String BI_DEVICE_ID_KEY = "bi_device_id";
    public static final String LOG_KEY = "log";
    /**
     * Tags under which init registers the two instances and under which
     * HiAnalyticsManager.getInstanceByTag looks them up.
     */
    public static final String NO_UDID_INSTANCE_TAG = "hianalytics_no_udid";
    public static final String PRODUCT_FORM_KEY = "productForm";
    public static final String PRODUCT_FORM_VALUE = "1";
    public static final String UID_KEY = "uid";
    public static final String WALLET_INSTANCE_TAG = "hianalytics_wallet";
    public static final String REAL_APP_PACKAGE_KEY = "real_app_package";
    public static final String REAL_DEVICE_MODEL_KEY = "real_device_model";
    public static final String WEAR_WALLET_SDK_VERSION_KEY = "wear_wallet_sdk_version";
    /**
     * Only in a process with this name is a failed VOC report saved through
     * HiAnalyticsReportFailManager; in any other process it is only logged.
     */
    public static final String WALLET_PROCESS_NAME = "com.huawei.wallet";
    public static final String SOFT_VERSION_KEY = "soft_version";
    public static final String REAL_DEVICE_SOFT_VERSION_KEY = "real_device_info_soft_version";
    public static final String TAG = "WalletHiAnalytics";
    public static final String SERVICE_CARD_CLICK_KEY = "servicecard_click_key";
    /**
     * Monitor for the second check in init, so that threads racing past the unlocked fast path
     * create the instances only once.
     */
    public static final Object LOCK = new Object();
    public static final String REPORT_EXCEPTION_KEY = "report_exception_key";
    /**
     * Set only inside init after both instances are built, and cleared by clearCachedData. It is
     * volatile so the unlocked read at the top of init and the reads in the report paths see the
     * latest value.
     */
    public static volatile boolean initialized;


    /**
     * Queues a flush of both instances on the report handler after a random delay. When init has
     * not run or the switch is off, it only logs, and nothing is queued or retried later.
     */
    public static void scheduleReport() {
        if (initialized && OperateReportSwitchUtil.isOperateReportEnabled()) {
            WalletHandlerManager.getInstance().getReportHandler().postDelayed(() -> reportCachedEvents(), ThreadPoolFactory.computeRandomDelay());
        } else {
            LogC.info(TAG, "onReport Fail, cause Switch is closed or not hasInitAnalytics");
        }
    }

    /**
     * Flushes both instances at once on the caller's thread, for event types 0 and 1 each. An
     * instance that was never created is skipped, so before init this does nothing.
     */
    public static void reportCachedEvents() {
        HiAnalyticsInstance walletInstance = HiAnalyticsManager.getInstanceByTag(WALLET_INSTANCE_TAG);
        if (walletInstance != null) {
            LogC.info(TAG, "onReport TAG_HIANALYTICS_FOR_WALLET");
            walletInstance.onReport(0);
            walletInstance.onReport(1);
        }
        HiAnalyticsInstance noUdidInstance = HiAnalyticsManager.getInstanceByTag(NO_UDID_INSTANCE_TAG);
        if (noUdidInstance != null) {
            noUdidInstance.onReport(0);
            noUdidInstance.onReport(1);
        }
    }

    /**
     * Resume events pass through the same gate as the other report methods. logType -1 keeps
     * log-prefixed keys, and after a failed late init the caller's params are saved under the tag
     * "onResume".
     */
    public static void reportResume(final int type, final String eventId, final LinkedHashMap<String, String> params) {
        reportWithSwitch("onResume", new ReportBack() {
            public void fail(String tag, String code) {
                HiAnalyticsReportFailManager.saveFailReportWithParam(tag, type, eventId, params, code);
            }

            public void success() {
                WalletHiAnalytics.invokeBack(new HiAnalyticsBack() {
                    public void initBack(HiAnalyticsInstance instance, LinkedHashMap<String, String> analyticParams) {
                        instance.onResume(eventId, analyticParams);
                    }
                }, -1, type, params, eventId);
            }
        }, eventId);
    }

    /**
     * A deviceID already in the map is kept, but deviceType and bi_device_id are always
     * overwritten. With a null context the map is left unchanged.
     */
    public static void addDeviceInfo(LinkedHashMap<String, String> params, Context context) {
        if (context != null) {
            String deviceId = "deviceID";
            if (!params.containsKey(deviceId)) {
                params.put(deviceId, PhoneDeviceUtil.getVudidOrDeviceId(context));
            }
            params.put("deviceType", PhoneDeviceUtil.getDeviceTypeName(context));
            params.put("bi_device_id", PhoneDeviceUtil.getBiDeviceId(context));
        }
    }

    /**
     * Flushes the cached events at once, before the flag and the cache are cleared. Afterwards,
     * reports go through the delayed reinitialization path.
     */
    public static void clearCachedData() {
        // Flushes only when reports could have been sent; with the switch off, the library clear
        // below runs without a flush.
        if (initialized && OperateReportSwitchUtil.isOperateReportEnabled()) {
            reportCachedEvents();
        }
        // Set before the library call and not restored if that call throws, so the flag ends up
        // false either way.
        initialized = false;
        try {
            // Both exceptions are logged and swallowed, so the caller gets no signal that clearing
            // failed.
            HiAnalytics.clearCachedData();
        } catch (NullPointerException error) {
            LogC.error(TAG, "WalletHiAnalytics NullPointerException");
        } catch (IllegalStateException error2) {
            LogC.error(TAG, "WalletHiAnalytics IllegalStateException");
        }
    }

    /**
     * Overwrites any uid the caller supplied; buildReportMap calls this only for caller type 0.
     */
    public static void addUid(LinkedHashMap<String, String> params, Context context) {
        if (context != null) {
            params.put("uid", AccountManager.getInstance().getCurrentUserId(context));
        }
    }

    /**
     * Uses the signed-in user's id when AccountManager already has one. Otherwise it starts a
     * sign-in with the flag set and applies the id from the callback, so the upid can arrive after
     * init returns; a login error is only logged.
     */
    public static void setUpidFromAccount(Context context) {
        String tempUPID = getLoginUid();
        if (!TextUtils.isEmpty(tempUPID)) {
            setUpid(tempUPID);
            return;
        }
        String logTag = TAG;
        LogC.infoWithFlag(logTag, "setHiAnalyticsUpid loginHWAccount ", false);
        AccountManager.getInstance().loginHWAccountWithFlag(context, new AccountLoginCallback() {
            public void onLoginSuccess(AccountInfo info) {
                WalletHiAnalytics.setUpidForUser(info.getUserId());
            }

            public void onLoginError(int code) {
                LogC.errorWithFlagRaw(WalletHiAnalytics.getTag(), "setHiAnalyticsUpid AccountManager onLoginError", false);
            }
        }, true);
    }

    /**
     * Sets the id on the wallet instance for event types 0 and 1. The no-UDID instance never
     * receives it, and before init the call does nothing.
     */
    public static void setUpid(String upid) {
        HiAnalyticsInstance walletInstance = HiAnalyticsManager.getInstanceByTag(WALLET_INSTANCE_TAG);
        if (walletInstance != null) {
            walletInstance.setUpid(0, upid);
            walletInstance.setUpid(1, upid);
        }
    }

    /**
     * Alias of mergeJsonParams, used by the legacy string path.
     */
    public static String appendJsonParams(String listParams, LinkedHashMap<String, String> params) {
        return mergeJsonParams(listParams, params);
    }

    /**
     * Alias of dispatchToInstance, used by the anonymous callbacks in the report methods.
     */
    public static void invokeBack(HiAnalyticsBack back, int logType, int from, LinkedHashMap<String, String> params, String eventId) {
        dispatchToInstance(back, logType, from, params, eventId);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Alias of setUpid, called from the sign-in callback in setUpidFromAccount.
     */
    public static void setUpidForUser(String upid) {
        setUpid(upid);
    }

    /**
     * Overlays the map onto the JSON object in listParams and returns the new text, with map keys
     * winning. For listParams {"a":"1"} and a map a=2, b=3, the result is {"a":"2","b":"3"}. Null
     * or empty text, and text that is not a JSON object, come back unchanged without the map's
     * fields. A null map value removes that key from the object.
     */
    public static String mergeJsonParams(String listParams, LinkedHashMap<String, String> params) {
        if (TextUtils.isEmpty(listParams)) {
            return listParams;
        }
        try {
            JSONObject jsonParams = new JSONObject(listParams);
            for (Map.Entry<String, String> param : params.entrySet()) {
                jsonParams.put(param.getKey(), param.getValue());
            }
            return jsonParams.toString();
        } catch (JSONException error) {
            return listParams;
        }
    }

    /**
     * Writes the fields every report carries, overwriting any caller keys with the same names.
     * client_version is the package version code as text and is skipped when context is null.
     */
    public static void addCommonParams(LinkedHashMap<String, String> params, Context context) {
        params.put(PRODUCT_FORM_KEY, "1");
        // The fixed locale sets the digits and separators of the time string regardless of the
        // device's locale.
        params.put(EVENT_TIME_KEY, TimeUtil.formatNowWithLocale("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA));
        params.put(OS_TYPE_KEY, Build.MANUFACTURER);
        params.put(TRANS_ID_KEY, ReportBiTransIdManager.getTransId());
        params.put(BI_SEQUENCE_ID_KEY, ReportBiTransIdManager.getSessionTransId());
        params.put(BUILD_TYPE_KEY, Util.getMetaData(context, "wallet_build_config"));
        params.put(BUILD_TIME_KEY, Util.getMetaData(context, "wallet_build_time"));
        params.put(PHONE_TYPE_KEY, Build.MODEL);
        if (context != null) {
            params.put("client_version", String.valueOf(PackageUtil.getVersionCode(context)));
        }
    }

    /**
     * Types 1 and 2 go to the no-UDID instance; any other value, including 0 and negative ones,
     * goes to the wallet instance. A null result means that instance is not registered.
     */
    public static HiAnalyticsInstance getInstanceForType(int type) {
        String tag = WALLET_INSTANCE_TAG;
        if (1 == type || 2 == type) {
            tag = NO_UDID_INSTANCE_TAG;
        }
        return HiAnalyticsManager.getInstanceByTag(tag);
    }

    /**
     * Reads through BaseCommonContext, which init fills with the application context before
     * setUpidFromAccount first calls this.
     */
    public static String getLoginUid() {
        return AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
    }

    /**
     * Receives the chosen instance and the finished report map. dispatchToInstance calls it at
     * most once per event and only with a non-null instance.
     */
    public interface HiAnalyticsBack {
        void initBack(HiAnalyticsInstance hiAnalyticsInstance, LinkedHashMap<String, String> linkedHashMap);
    }

    /**
     * Outcome of the gate in reportWithSwitch. success runs when reporting can go ahead, either on
     * the report handler or after a late init in reinitAndReport; fail runs only when a late init
     * left the flag unset.
     */
    public interface ReportBack {
        void fail(String tag, String code);

        void success();
    }

    /**
     * Creates both instances once. An empty URL leaves the flag false, so a later call can retry.
     * hianalyticsURL feeds the operation configs of both instances, and url feeds the wallet
     * instance's maintenance config.
     */
    public static void init(Context context, String hianalyticsURL, String url) {
        // Unlocked fast path; the check is repeated under LOCK below so concurrent callers build
        // the instances only once.
        if (initialized) {
            LogC.info(TAG, "WalletHiAnalytics has init");
            return;
        }
        synchronized (LOCK) {
            if (!initialized) {
                if (TextUtils.isEmpty(hianalyticsURL) || TextUtils.isEmpty(url)) {
                    LogC.info(TAG, "WalletHiAnalytics init failed , url is empty");
                } else {
                    // This must come first: getLoginUid, buildReportMap and the VOC fail path read
                    // this context back through BaseCommonContext.getContext().
                    BaseCommonContext.getInstance().setContext(context.getApplicationContext());
                    HiAnalyticsInstance.Builder walletInstanceBuilder = new HiAnalyticsInstance.Builder(context);
                    HiAnalyticsConfig.Builder operConfBuilder = new HiAnalyticsConfig.Builder();
                    operConfBuilder.setCollectURL(hianalyticsURL);
                    // The wallet instance sends the UDID in both configs and never the IMEI.
                    operConfBuilder.setEnableUDID(true);
                    operConfBuilder.setEnableImei(false);
                    HiAnalyticsConfig.Builder maintConfBuilder = new HiAnalyticsConfig.Builder();
                    maintConfBuilder.setCollectURL(url);
                    maintConfBuilder.setEnableUDID(true);
                    maintConfBuilder.setEnableImei(false);
                    walletInstanceBuilder.setOperConf(operConfBuilder.build());
                    walletInstanceBuilder.setMaintConf(maintConfBuilder.build());
                    walletInstanceBuilder.create(WALLET_INSTANCE_TAG);
                    // A failed creation is only logged; init still goes on to set the flag.
                    if (walletInstanceBuilder.refresh(WALLET_INSTANCE_TAG) == null) {
                        LogC.error(TAG, "walletInstance create fail");
                    }
                    HiAnalyticsInstance.Builder noUdidInstanceBuilder = new HiAnalyticsInstance.Builder(context);
                    HiAnalyticsConfig.Builder noUdidOperConfBuilder = new HiAnalyticsConfig.Builder();
                    noUdidOperConfBuilder.setCollectURL(hianalyticsURL);
                    noUdidOperConfBuilder.setEnableUDID(false);
                    noUdidOperConfBuilder.setEnableImei(false);
                    noUdidInstanceBuilder.setOperConf(noUdidOperConfBuilder.build());
                    // Both configs of the no-UDID instance are built from the same builder, so
                    // both collect to hianalyticsURL with UDID off.
                    noUdidInstanceBuilder.setMaintConf(noUdidOperConfBuilder.build());
                    noUdidInstanceBuilder.create(NO_UDID_INSTANCE_TAG);
                    // Runs while LOCK is held and may start an account sign-in; the upid goes to
                    // the wallet instance created just above.
                    setUpidFromAccount(context);
                    // Set before scheduleReport and the fail replay because both read it; if it
                    // were set later, scheduleReport would only log and the replay would receive
                    // false.
                    initialized = true;
                    LogC.info(TAG, "init done");
                    scheduleReport();
                    HiAnalyticsReportFailManager.reportFailInfoAgain(initialized);
                }
            } else {
                LogC.info(TAG, "WalletHiAnalytics has init2");
            }
        }
    }

    /**
     * Builds the report map and hands it, together with the instance for the caller's type (from),
     * to the callback. A null callback or a missing instance drops the event without a log.
     */
    public static void dispatchToInstance(HiAnalyticsBack back, int logType, int from, LinkedHashMap<String, String> param, String eventId) {
        if (back == null) {
            return;
        }
        try {
            LinkedHashMap<String, String> params = buildReportMap(param, from, logType);
            HiAnalyticsInstance innerInstance = getInstanceForType(from);
            if (innerInstance != null) {
                back.initBack(innerInstance, params);
            }
        } catch (ConcurrentModificationException e) {
            LogC.errorWithFlagRaw(TAG, "initData param may be modified", false);
            LinkedHashMap<String, String> params2 = new LinkedHashMap<>();
            params2.put("event_id", eventId);
            params2.put("exception_reason", "ConcurrentModificationException");
            HiAnalyticsInstance innerInstance2 = getInstanceForType(from);
            if (innerInstance2 != null) {
                innerInstance2.onEvent(1, REPORT_EXCEPTION_KEY, params2);
            }
        }
    }

    /**
     * Works on a copy, so the caller's map is never changed here. Order matters: common fields
     * come first, then the log filter, then uid and device fields, so the filter sees only caller
     * and common keys. For logType 0, a caller map {log=x, log_type=1, a=1} keeps only a=1 plus
     * the added fields. uid is added only for caller type 0.
     */
    public static LinkedHashMap<String, String> buildReportMap(LinkedHashMap<String, String> param, int from, int logType) throws ConcurrentModificationException {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (param != null) {
            params.putAll(param);
        }
        Context context = BaseCommonContext.getContext();
        addCommonParams(params, context);
        // Keys starting with "log" are dropped for log type 0
        if (logType == 0) {
            // Removal goes through the iterator, because removing from the map inside this loop
            // would throw ConcurrentModificationException.
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getKey().startsWith(LOG_KEY)) {
                    iterator.remove();
                }
            }
        }
        if (from == 0) {
            addUid(params, context);
        }
        addDeviceInfo(params, context);
        return params;
    }

    /**
     * Gate shared by every report method. With the flag set and the switch on, success runs on the
     * report handler. With the switch on but no init, reinitAndReport runs on the handler after
     * 3000 ms. With the switch off, the event is only logged and not saved, and a null back does
     * nothing.
     */
    public static void reportWithSwitch(String tag, ReportBack back, String eventId) {
        if (back != null) {
            if (initialized && OperateReportSwitchUtil.isOperateReportEnabled()) {
                // A false result means the task was not queued, so success runs inline on the
                // caller's thread rather than being lost.
                if (!WalletHandlerManager.getInstance().getReportHandler().post(() -> notifySuccess(back))) {
                    back.success();
                }
            } else if (!initialized && OperateReportSwitchUtil.isOperateReportEnabled()) {
                // Each event that arrives before init queues its own attempt, so a burst of early
                // events makes one init attempt per event; later attempts find the flag set and go
                // straight to success.
                WalletHandlerManager.getInstance().getReportHandler().postDelayed(() -> reinitAndReport(tag, back, eventId), 3000);
            } else {
                String logTag = TAG;
                LogC.info(logTag, "reportHandler " + tag + " Fail, cause closed, hasInit:" + initialized + " key :" + eventId);
            }
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Target of the lambda posted in reportWithSwitch.
     */
    public static void notifySuccess(ReportBack back) {
        back.success();
    }

    /**
     * Runs on the report handler. Tries init with the region's collector URL, then calls success
     * if the flag is set by now, whether by this call or an earlier one; otherwise it passes the
     * event to fail with the code HA_url_is_empty.
     */
    public static void reinitAndReport(String tag, ReportBack back, String eventId) {
        if (!isInitialized()) {
            String serviceCountryCode;
            AccountInfo currentAccountInfo = AccountManager.getInstance().getAccountInfo2();
            // The account's service country code comes first. The saved preference, which defaults
            // to empty, is the fallback when there is no account info or no code.
            if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getServiceCountryCode())) {
                serviceCountryCode = AccountPreferences.getInstance(BaseCommonContext.getContext()).getString("service_country_code", "");
            } else {
                serviceCountryCode = currentAccountInfo.getServiceCountryCode();
            }
            // Russian service region uses a separate collector url
            String urlBi;
            if (serviceCountryCode != null && serviceCountryCode.toUpperCase(Locale.ROOT).equals("RU")) {
                urlBi = OverSeasManager.getInstance(BaseCommonContext.getContext()).getUrl("HTANALYTICNEW");
            } else {
                urlBi = OverSeasManager.getInstance(BaseCommonContext.getContext()).getUrl("HIANALYTIC");
            }
            if (TextUtils.isEmpty(urlBi)) {
                String logTag = TAG;
                LogC.infoWithFlag(logTag, "reportHandler " + tag + " stream reinit fail, urlBi is empty", false);
            } else {
                // The same URL serves both the operation and maintenance configs.
                init(BaseCommonContext.getContext(), urlBi, urlBi);
            }
        }
        if (initialized) {
            back.success();
        } else {
            // Each fail implementation saves the event through HiAnalyticsReportFailManager,
            // except VOC reports outside the process named WALLET_PROCESS_NAME.
            back.fail(tag, "HA_url_is_empty");
            String logTag = TAG;
            LogC.infoWithFlag(logTag, "reportHandler " + tag + " hasInit = " + initialized + " key :" + eventId, false);
        }
    }

    /**
     * Appends "|" and the current trans id to the string, except for SERVICE_CARD_CLICK_KEY, then
     * takes the legacy path.
     */
    @Deprecated
    public static void reportBaseEvent(final int type, final String eventId, String params) {
        if (!SERVICE_CARD_CLICK_KEY.equals(eventId)) {
            params = params + "|" + ReportBiTransIdManager.getTransId();
        }
        final String finalParams = params;
        reportBaseEventLegacy(type, eventId, finalParams);
    }

    /**
     * Sends an event of type 0 with logType 0, so log-prefixed keys are stripped; the instance is
     * chosen by type.
     */
    public static void reportBiEvent(final int type, final String eventId, final LinkedHashMap<String, String> params) {
        reportWithSwitch("onBIEvent", new ReportBack() {
            public void fail(String tag, String code) {
                HiAnalyticsReportFailManager.saveFailReportWithParam(tag, type, eventId, params, code);
            }

            public void success() {
                WalletHiAnalytics.invokeBack(new HiAnalyticsBack() {
                    public void initBack(HiAnalyticsInstance instance, LinkedHashMap<String, String> analyticParams) {
                        instance.onEvent(0, eventId, analyticParams);
                    }
                }, 0, type, params, eventId);
            }
        }, eventId);
    }

    /**
     * Unlike the other paths, this one also needs the agreement flag; without it the event is only
     * logged and never saved. The instance receives a context-based onEvent whose payload is the
     * caller's JSON string with the common, uid and device fields merged in.
     */
    @Deprecated
    public static void reportBaseEventLegacy(final int type, final String eventId, final String params) {
        if (!OperateReportSwitchUtil.isAcceptAgreement()) {
            LogC.info(TAG, "onBIEventBase() isAcceptAgreement is false");
        } else {
            reportWithSwitch("onBIEventBase", new ReportBack() {
                public void fail(String tag, String code) {
                    HiAnalyticsReportFailManager.saveFailReportWithoutParam(tag, type, eventId, params, code);
                }

                public void success() {
                    WalletHiAnalytics.invokeBack(new HiAnalyticsBack() {
                        public void initBack(HiAnalyticsInstance instance, LinkedHashMap<String, String> analyticParams) {
                            Context context = BaseCommonContext.getContext();
                            instance.onEvent(context, eventId, WalletHiAnalytics.appendJsonParams(params, analyticParams));
                        }
                    }, -1, type, null, eventId);
                }
            }, eventId);
        }
    }

    /**
     * Works like reportBiEvent, including the log-key stripping, but sends through onStreamEvent.
     */
    public static void reportStreamEvent(final int type, final String eventId, final LinkedHashMap<String, String> params) {
        reportWithSwitch("onBIStreamEvent", new ReportBack() {
            public void fail(String tag, String code) {
                HiAnalyticsReportFailManager.saveFailReportWithParam(tag, type, eventId, params, code);
            }

            public void success() {
                WalletHiAnalytics.invokeBack(new HiAnalyticsBack() {
                    public void initBack(HiAnalyticsInstance instance, LinkedHashMap<String, String> analyticParams) {
                        instance.onStreamEvent(0, eventId, analyticParams);
                    }
                }, 0, type, params, eventId);
            }
        }, eventId);
    }

    /**
     * Chart report without the immediate flush.
     */
    public static void reportOperationEvent(final int type, final String eventId, final LinkedHashMap<String, String> params) {
        reportOperationEventForChart(type, eventId, params, false);
    }

    /**
     * logType 1 keeps log-prefixed keys in the map. The callback then sets log_type to "1" and,
     * for type 0 only, removes just the exact "log" key, so other log-prefixed keys survive.
     */
    public static void reportOperationEventForChart(final int type, final String eventId, final LinkedHashMap<String, String> params, final boolean isNeedBeReportedImmediatelyForChart) {
        reportWithSwitch("onOperationEventForChart", new ReportBack() {
            public void fail(String tag, String code) {
                HiAnalyticsReportFailManager.saveFailReportWithParam(tag, type, eventId, params, code);
            }

            public void success() {
                WalletHiAnalytics.invokeBack(new HiAnalyticsBack() {
                    public void initBack(HiAnalyticsInstance instance, LinkedHashMap<String, String> analyticParams) {
                        analyticParams.put(WalletHiAnalytics.LOG_TYPE_KEY, "1");
                        if (type == 0) {
                            analyticParams.remove(WalletHiAnalytics.LOG_KEY);
                        }
                        instance.onEvent(1, eventId, analyticParams);
                        // For a type 0 chart event with the flag set, a flush of event type 1 is
                        // queued after a random delay on the same instance that took the event.
                        if (type == 0 && isNeedBeReportedImmediatelyForChart) {
                            WalletHandlerManager.getInstance().getReportHandler().postDelayed(() -> instance.onReport(1), ThreadPoolFactory.computeRandomDelay());
                        }
                    }
                }, 1, type, params, eventId);
            }
        }, eventId);
    }

    /**
     * Keeps all log-prefixed keys and tags the event with log_type "2".
     */
    public static void reportOperationEventForVoc(final int type, final String eventId, final LinkedHashMap<String, String> params) {
        reportWithSwitch("onOperationEventForVoc", new ReportBack() {
            public void fail(String tag, String code) {
                String processName = BaseEnvironmentUtil.getProcessName(BaseCommonContext.getContext());
                // The process name is read when the failure happens; a null name also falls into
                // the log-only branch.
                if ("com.huawei.wallet".equals(processName)) {
                    HiAnalyticsReportFailManager.saveFailReportWithParam(tag, type, eventId, params, code);
                    return;
                }
                LogC.error(WalletHiAnalytics.getTag(), "initReport fail, tag = " + tag + ", processName = " + processName);
            }

            public void success() {
                WalletHiAnalytics.invokeBack(new HiAnalyticsBack() {
                    public void initBack(HiAnalyticsInstance instance, LinkedHashMap<String, String> analyticParams) {
                        analyticParams.put(WalletHiAnalytics.LOG_TYPE_KEY, "2");
                        instance.onEvent(1, eventId, analyticParams);
                    }
                }, 1, type, params, eventId);
            }
        }, eventId);
    }

    /**
     * Pause counterpart of reportResume, with the same logType -1 and the same save on failure.
     */
    public static void reportPause(final int type, final String eventId, final LinkedHashMap<String, String> params) {
        reportWithSwitch("onPause", new ReportBack() {
            public void fail(String tag, String code) {
                HiAnalyticsReportFailManager.saveFailReportWithParam(tag, type, eventId, params, code);
            }

            public void success() {
                WalletHiAnalytics.invokeBack(new HiAnalyticsBack() {
                    public void initBack(HiAnalyticsInstance instance, LinkedHashMap<String, String> analyticParams) {
                        instance.onPause(eventId, analyticParams);
                    }
                }, -1, type, params, eventId);
            }
        }, eventId);
    }

    /**
     * The caller's parameters as the report methods take them: keys and values as text, in the
     * caller's order.
     */
    private static LinkedHashMap<String, String> toParams(Map<?, ?> params) {
        // Keys become text through String.valueOf, so a null key becomes "null", while null values
        // stay null. For {1=true, k=null} the result is {"1"="true", "k"=null}; a null map gives
        // an empty one.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                result.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    // The other names under which callers report: plain events go out as BI events, log events
    // as VOC events (they keep the "log" keys), chart events as operation events.
    public static void onEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    /**
     * Each alias copies the map through toParams first, so later changes to the caller's map do
     * not reach the queued report.
     */
    public static void reportEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onBIEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onReport(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onReportWithMap(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onEventMap(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void report(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void reportEventResult(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onSceneEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onEventWithMap(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onSummaryEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onHomeEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onMineEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void reportMapEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void recordEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    public static void onReportEvent(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    /**
     * t forwards to reportBiEvent, like the names above it.
     */
    public static void t(int type, String eventId, Map<?, ?> params) { reportBiEvent(type, eventId, toParams(params)); }
    /**
     * y goes to the VOC path, so its log keys are kept and failures are saved only in the main
     * process.
     */
    public static void y(int type, String eventId, Map<?, ?> params) { reportOperationEventForVoc(type, eventId, toParams(params)); }
    public static void reportLogEvent(int type, String eventId, Map<?, ?> params) { reportOperationEventForVoc(type, eventId, toParams(params)); }
    public static void onLogEvent(int type, String eventId, Map<?, ?> params) { reportOperationEventForVoc(type, eventId, toParams(params)); }
    public static void reportInfo(int type, String eventId, Map<?, ?> params) { reportOperationEventForVoc(type, eventId, toParams(params)); }
    public static void reportError(int type, String eventId, Map<?, ?> params) { reportOperationEventForVoc(type, eventId, toParams(params)); }
    /**
     * w is the only alias for the stream path.
     */
    public static void w(int type, String eventId, Map<?, ?> params) { reportStreamEvent(type, eventId, toParams(params)); }
    /**
     * These four never flush at once; x and onEventImmediately are the ones that can.
     */
    public static void onOperationEventForChart(int type, String eventId, Map<?, ?> params) { reportOperationEvent(type, eventId, toParams(params)); }
    public static void reportOperationEventForChart(int type, String eventId, Map<?, ?> params) { reportOperationEvent(type, eventId, toParams(params)); }
    public static void reportChartEvent(int type, String eventId, Map<?, ?> params) { reportOperationEvent(type, eventId, toParams(params)); }
    public static void onChartEvent(int type, String eventId, Map<?, ?> params) { reportOperationEvent(type, eventId, toParams(params)); }
    /**
     * x passes the caller's flag on, while onEventImmediately always passes true; either has an
     * effect only for type 0.
     */
    public static void x(int type, String eventId, Map<?, ?> params, boolean isImmediately) { reportOperationEventForChart(type, eventId, toParams(params), isImmediately); }
    public static void onEventImmediately(int type, String eventId, Map<?, ?> params) { reportOperationEventForChart(type, eventId, toParams(params), true); }
    /**
     * Both go through the same gate, with logType -1.
     */
    public static void onPause(int type, String eventId, Map<?, ?> params) { reportPause(type, eventId, toParams(params)); }
    public static void onResume(int type, String eventId, Map<?, ?> params) { reportResume(type, eventId, toParams(params)); }
    /**
     * A bare null argument matches both this and the Map overload of the same name and does not
     * compile, so callers must pass a typed value.
     */
    public static void onBIEvent(int type, String eventId, String params) { reportBaseEvent(type, eventId, params); }
    public static void onEvent(int type, String eventId, String params) { reportBaseEvent(type, eventId, params); }
    public static void reportEvent(int type, String eventId, String params) { reportBaseEvent(type, eventId, params); }
    public static void onReport(int type, String eventId, String params) { reportBaseEvent(type, eventId, params); }
    /**
     * These four only queue a delayed flush; they do not send at once, and before init or with the
     * switch off they only log.
     */
    public static void onReport() { scheduleReport(); }
    public static void flush() { scheduleReport(); }
    public static void flushEvents() { scheduleReport(); }
    public static void report() { scheduleReport(); }
    /**
     * Flushes when possible and then resets the flag and the cache through clearCachedData.
     */
    public static void release() { clearCachedData(); }
    public static boolean isInited() { return isInitialized(); }
}
