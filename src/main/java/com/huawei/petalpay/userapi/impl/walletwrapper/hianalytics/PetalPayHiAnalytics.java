/*
 * Sends analytics events through a HiAnalytics instance registered under a fixed tag. Sending is
 * allowed only when the wallet license is accepted and the account is in China. Each public event
 * method hands a ReportBack to initReport, which decides what happens next. If the instance is
 * ready, success runs on the report handler. If it is not ready, init is tried after three seconds
 * using a GRS URL. Otherwise fail runs. Success merges common fields in initParams and calls the
 * SDK, while fail stores the event through HiAnalyticsReportFailManager. A successful init sets
 * the shared volatile hasInitAnalytics flag under INIT_LOCK, then flushes queued events and
 * replays stored failures.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.petalpay.userapi.impl.common.thread.PetalPayHandlerManager;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.grs.PetalPayGrsUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.server.uniwallet.util.Util;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

public class PetalPayHiAnalytics {

    /**
     * No method keeps a reference to the instance; each one looks it up through HiAnalyticsManager
     * by this tag, so the instance only becomes reachable once init has created it.
     */
    public static final String HIANALYTICS_PETALPAY_TAG = "hianalytics_petalpay";
    /**
     * Set on the instance by setHiAnalyticsAppId right after init creates it.
     */
    private static final String PETAAL_PAY_APP_ID = "YOUR_APP_ID";
    private static final String TAG = "PetalPayHiAnalytics";

    /**
     * Volatile so that the unlocked checks in init, initReport and the handler lambdas see the
     * write made under INIT_LOCK. Only a completed init sets it to true, and nothing in this class
     * resets it.
     */
    public static volatile boolean hasInitAnalytics = false;
    private static final Object INIT_LOCK = new Object();

    /**
     * Used as the auto-report threshold size for both the operation and the maintenance config.
     */
    private static final int PORT_LIMIT_SIZE = 10;

    /**
     * Writes shared fields into param and overwrites the caller's values for most keys. transId is
     * filled only when empty, bi_sequence_id only when absent, and deviceID only when the key is
     * missing. For example, a caller's transId of "" is replaced, but a caller's deviceID of "" is
     * kept.
     */
    private static void commonParams(LinkedHashMap<String, String> param, Context context) {
        param.put("productForm", "1");
        // Millisecond-precision local time, formatted with Locale.CHINA.
        param.put("eventHappenedTime", TimeUtil.formatNowWithLocale("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA));
        param.put("osType", Build.MANUFACTURER);

        // TextUtils.isEmpty treats both null and "" as empty, so either one gets a fresh trans id.
        if (TextUtils.isEmpty(param.get("transId"))) {
            param.put("transId", ReportBiTransIdManager.getTransId());
        }
        MapUtil.putOptionalIfAbsent(param, "bi_sequence_id", ReportBiTransIdManager.getSessionTransId());
        param.put("buildType", Util.getMetaData(context, "wallet_build_config"));
        param.put("buildTime", Util.getMetaData(context, "wallet_build_time"));
        param.put("phone_type", Build.MODEL);
        // The version, device and uid fields need a context; with a null context only the fields
        // above are added.
        if (context != null) {
            param.put("client_version", String.valueOf(PackageUtil.getVersionCode(context)));

            // This uses containsKey, not an emptiness check, so a key that is present with a null
            // or empty value is never replaced.
            if (!param.containsKey("deviceID")) {
                param.put("deviceID", PhoneDeviceUtil.getVudidOrDeviceId(context));
            }

            param.put("deviceType", PhoneDeviceUtil.getDeviceTypeName(context));
            param.put("bi_device_id", PhoneDeviceUtil.getBiDeviceId(context));
            param.put("uid", AccountManager.getInstance().getCurrentUserId(context));
        }
    }

    /**
     * Returns null until init has created the instance; every caller checks for null and then logs
     * and returns.
     */
    private static HiAnalyticsInstance getHiAnalyticsInstance() {
        return HiAnalyticsManager.getInstanceByTag(HIANALYTICS_PETALPAY_TAG);
    }

    /**
     * Reads the context that init stores in BaseCommonContext.
     */
    private static String getUid() {
        return AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
    }

    /**
     * 初始化埋点SDK
     * 放于在servicecode为中国并且同意协议后
     */
    private static void init(Context context, String urlBi, String urlMaint) {
        // Double-checked locking: this fast path skips the lock once init is done, and the check
        // is repeated inside the lock.
        if (hasInitAnalytics) {
            LogPetalPay.info(TAG,"PetalPayHiAnalytics has init",false);
            return;
        }
        synchronized (INIT_LOCK) {
            LogPetalPay.info(TAG, "PetalPayHiAnalytics has init INIT_LOCK",false);
            // Another thread may have finished init while this one waited for the lock.
            if (hasInitAnalytics) {
                LogPetalPay.error(TAG,"PetalPayHiAnalytics has init2",false);
                return;
            }
            // These early returns leave the flag false, so a later event goes through the delayed
            // GRS retry in initReport again.
            if (context == null) {
                LogPetalPay.error(TAG,"PetalPayHiAnalytics init, but context is null.",false);
                return;
            }
            if (TextUtils.isEmpty(urlBi) || TextUtils.isEmpty(urlMaint)) {
                LogPetalPay.error(TAG,"PetalPayHiAnalytics init failed , url is empty",false);
                return;
            }
            Context applicationContext = context.getApplicationContext();
            // Stored so that initParams and getUid can reach a context later without one being
            // passed in.
            BaseCommonContext.getInstance().setContext(applicationContext);

            // Two configs that differ only in URL, one for operation data and one for maintenance
            // data. Both turn UDID on and IMEI off.
            HiAnalyticsConfig.Builder builder1 = new HiAnalyticsConfig.Builder();
            builder1.setCollectURL(urlBi);
            builder1.setEnableUDID(true);
            builder1.setEnableImei(false);
            builder1.setAutoReportThresholdSize(PORT_LIMIT_SIZE);
            HiAnalyticsConfig.Builder builder2 = new HiAnalyticsConfig.Builder();
            builder2.setCollectURL(urlMaint);
            builder2.setEnableUDID(true);
            builder2.setEnableImei(false);
            builder2.setAutoReportThresholdSize(PORT_LIMIT_SIZE);

            HiAnalyticsInstance.Builder petalpayBuilder = new HiAnalyticsInstance.Builder(context);
            petalpayBuilder.setOperConf(builder1.build());
            petalpayBuilder.setMaintConf(builder2.build());
            // The instance is created under the tag and then fetched with refresh. A null result
            // is only logged; init still completes, and the success callbacks later stop at their
            // own null check.
            petalpayBuilder.create(HIANALYTICS_PETALPAY_TAG, true);
            HiAnalyticsInstance petalPayInstance = petalpayBuilder.refresh(HIANALYTICS_PETALPAY_TAG);

            if (petalPayInstance == null) {
                LogPetalPay.error(TAG,"petalPayInstance create fail",false);
            }
            // The app id and upid are set through a lookup by tag, so they must come after create.
            PetalPayHiAnalytics.setHiAnalyticsAppId();
            setHiAnalyticsUpId(context);
            // Set before onReport and before the failed-event replay, because onReport checks this
            // flag and the replay receives its value.
            hasInitAnalytics = true;
            LogPetalPay.error(TAG,"PetalPayHiAnalytics, init done",false);
            onReport();//上报
            HiAnalyticsReportFailManager.startReportInfoAgain(hasInitAnalytics);//二次上报上报失败信息
            LogPetalPay.error(TAG,"PetalPayHiAnalytics, startReportInfoAgain done",false);
        }
    }

    /**
     * 初始化公共参数
     */
    private static LinkedHashMap<String, String> initParams(LinkedHashMap<String, String> param, int logtype) {
        // Copies into a new map, so the caller's map is never changed. The common fields then
        // overwrite any same-named keys. Only logtype 0 removes "log": onBIEvent, onBIStreamEvent
        // and onPause pass 0, onOperationEvent passes 1 and onResume passes -1, so the last two
        // keep it.
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        //host的参数会被覆盖，一般来说
        if (param != null) {
            reportParams.putAll(param);
        }
        Context context = BaseCommonContext.getContext();
        commonParams(reportParams, context);
        if (logtype == 0) {
            reportParams.remove("log");
        }
        return reportParams;
    }

    /**
     * Runs the callback at most once per event. A null callback is logged and ignored.
     */
    private static void initReport(PetalPayHiAnalyticsCallBack.ReportBack callBack) {
        if (callBack == null) {
            LogPetalPay.info(TAG,"PetalPayHiAnalytics initReport, but callback is null.",false);
            return;
        }
        if (hasInitAnalytics && isHiAnalyticsSwitchOpen()) {//当未初始化时会跳过
            // Handler.post returns false when the message could not be queued; in that case
            // success runs right away on the calling thread.
            boolean isSuccess = PetalPayHandlerManager.getInstance().getReportHandler().post(() -> callBack.success());
            if (!isSuccess) {
                callBack.success();
            }
        } else if (!hasInitAnalytics && isHiAnalyticsSwitchOpen()) {
            // 未初始化时延迟后通过GRS地址尝试初始化再上报
            PetalPayHandlerManager.getInstance().getReportHandler().postDelayed(() -> {
                // Checked again because another task or a direct init may have finished during the
                // three-second delay.
                if (!hasInitAnalytics) {
                    // The same GRS URL is passed for both the operation and the maintenance
                    // collection URLs.
                    String urlBi = PetalPayGrsUtil.getPetalPayModuleGrsUrls("HIANALYTICS");
                    if (TextUtils.isEmpty(urlBi)) {
                        LogPetalPay.info(TAG, "reportHandler stream reInit fail, " + "urlBi is empty",false);
                    } else {
                        init(AppContextWrapper.getApplicationContext(), urlBi, urlBi);
                    }
                }
                // This runs after the init attempt. The fail reason "HA_url_is_empty" is also used
                // when init returned early for a null context.
                if (hasInitAnalytics) {
                    callBack.success();
                } else {
                    callBack.fail("HA_url_is_empty");
                    LogPetalPay.info(TAG, "reportHandler hasInit = " + hasInitAnalytics,false);
                }
            }, 3000);//3秒后执行
        } else {
            // The switch is closed here. fail is posted only when the license is not accepted;
            // when the license is accepted but the account is outside China, neither callback runs
            // and nothing is stored for replay.
            PetalPayHandlerManager.getInstance().getReportHandler().post(() -> {
                if(!WalletLicenseWrapper.isAcceptWalletLicense()) {
                    callBack.fail("HA_not_accept_agreement");
                }
            });
            LogPetalPay.info(TAG, "reportHandler Fail, cause closed, hasInit:" + hasInitAnalytics,false);
        }
    }

    /**
     * 获取回参开关
     * 需同意协议，且中国serviceCode开启，其他服关闭
     */
    public static boolean isHiAnalyticsSwitchOpen() {
        // The license is checked first and the China region second. The first failing check
        // decides the result.
        if(!WalletLicenseWrapper.isAcceptWalletLicense()){
            LogPetalPay.info(TAG, "isHiAnalyticsSwitchOpen, but no accept license.",false);
            return false;
        }

        if(!HwAccountManagerWrapper.isChina()){
            LogPetalPay.info(TAG, "isHiAnalyticsSwitchOpen, but account serviceCode is not china.",false);
            return false;
        }
        return true;
    }

    /**
     * 获取回参上报接口.
     *
     * @param param 参数
     */
    public static void onBIEvent(final String eventId, final LinkedHashMap<String, String> param) {
        // On success, "log" is removed from the merged params and the event is sent as type 0. On
        // failure, the caller's original params are stored under the label "onBIEvent" for later
        // replay.
        initReport(new PetalPayHiAnalyticsCallBack.ReportBack() {
            @Override
            public void success() {
                LinkedHashMap<String, String> reportParams = initParams(param, 0);

                HiAnalyticsInstance hiAnalyticsInstance = getHiAnalyticsInstance();
                if (hiAnalyticsInstance == null) {
                    LogPetalPay.error(TAG,"onBIEvent, but hiAnalyticsInstance is null.",false);
                    return;
                }
                // Type 0 matches the onReport(0) flush and the setUpid(0, ...) call below.
                hiAnalyticsInstance.onEvent(0, eventId, reportParams);
            }

            @Override
            public void fail(String errMsg) {
                HiAnalyticsReportFailManager.insertErrorMessageToSP("onBIEvent", eventId, param, errMsg);
            }
        });
    }

    /**
     * 流式事件上报
     *
     * @param param 参数
     */
    public static void onBIStreamEvent(final String eventId, final LinkedHashMap<String, String> param) {
        // Same gating and failure storage as onBIEvent, but the event is sent as a type 0 stream
        // event.
        initReport(new PetalPayHiAnalyticsCallBack.ReportBack() {
            @Override
            public void success() {
                LinkedHashMap<String, String> reportParams = initParams(param, 0);
                HiAnalyticsInstance hiAnalyticsInstance = getHiAnalyticsInstance();
                if (hiAnalyticsInstance == null) {
                    LogPetalPay.error(TAG,"onBIStreamEvent, but hiAnalyticsInstance is null.",false);
                    return;
                }
                hiAnalyticsInstance.onStreamEvent(0, eventId, reportParams);
            }

            @Override
            public void fail(String errMsg) {
                HiAnalyticsReportFailManager.insertErrorMessageToSP("onBIStreamEvent", eventId, param, errMsg);
            }
        });
    }

    /**
     * 运营事件上报，未指定log_type时默认为1
     */
    public static void onOperationEvent(final String eventId, final LinkedHashMap<String, String> param) {
        initReport(new PetalPayHiAnalyticsCallBack.ReportBack() {
            @Override
            public void success() {
                // logtype 1 keeps the "log" key. log_type is read from the caller's map, not from
                // the merged one; if it is empty there it becomes "1". For example, "" becomes "1"
                // and "2" stays "2".
                LinkedHashMap<String, String> reportParams = initParams(param, 1);
                String logType = param.get("log_type");
                if (TextUtils.isEmpty(logType)) {
                    reportParams.put("log_type", "1");
                }
                HiAnalyticsInstance hiAnalyticsInstance = getHiAnalyticsInstance();
                if (hiAnalyticsInstance == null) {
                    LogPetalPay.error(TAG,"onOperationEvent, but hiAnalyticsInstance is null.",false);
                    return;
                }
                // Operation events go out as type 1, the type that onReport(1) flushes.
                hiAnalyticsInstance.onEvent(1, eventId, reportParams);
            }

            @Override
            public void fail(String errMsg) {
                // Stored under the label "onOperationEventForChart", not under this method's name.
                HiAnalyticsReportFailManager.insertErrorMessageToSP("onOperationEventForChart", eventId, param, errMsg);
            }
        });
    }

    /**
     * 页面暂停(Activity Pause)时需主动调用onPause，否则会导致子页面停留时间不准确。
     */
    public static void onPause(final String eventId, final LinkedHashMap<String, String> param) {
        initReport(new PetalPayHiAnalyticsCallBack.ReportBack() {
            @Override
            public void success() {
                LinkedHashMap<String, String> reportParams = initParams(param, 0);

                HiAnalyticsInstance hiAnalyticsInstance = getHiAnalyticsInstance();
                if (hiAnalyticsInstance == null) {
                    LogPetalPay.error(TAG,"onPause, but hiAnalyticsInstance is null.",false);
                    return;
                }
                // Sends the pause point for eventId as described in the Javadoc above; "log" is
                // removed first because logtype is 0.
                hiAnalyticsInstance.onPause(eventId, reportParams);
            }

            @Override
            public void fail(String errMsg) {
                HiAnalyticsReportFailManager.insertErrorMessageToSP("onPause", eventId, param, errMsg);
            }
        });
    }

    /**
     * Flushes only after init and only while the operation-report switch is on. ThreadPoolFactory
     * supplies a random delay before the flush.
     */
    private static void onReport() {
        if (hasInitAnalytics && OperateReportSwitchUtil.isOperateReportEnabled()) {
            PetalPayHandlerManager.getInstance().getReportHandler().postDelayed(() -> onReportNow(), ThreadPoolFactory.computeRandomDelay());
        } else {
            LogPetalPay.info(TAG, "onReport Fail, cause Switch is closed or not hasInitAnalytics",false);
        }
    }

    private static void onReportNow() {
        HiAnalyticsInstance hiAnalyticsInstance = HiAnalyticsManager.getInstanceByTag(HIANALYTICS_PETALPAY_TAG);
        if (hiAnalyticsInstance != null) {
            LogPetalPay.info(TAG, "onReport HIANALYTICS_PETALPAY_TAG",false);
            // Flushes both event types that the instance was configured for.
            hiAnalyticsInstance.onReport(0);
            hiAnalyticsInstance.onReport(1);
        }
    }

    /**
     * 页面启动(Activity Resume)时，需要主动调用onResume，否则可能会导致Activity页面停留时间不准确。
     */
    public static void onResume(final String eventId, final LinkedHashMap<String, String> param) {
        initReport(new PetalPayHiAnalyticsCallBack.ReportBack() {
            @Override
            public void success() {
                // logtype -1 keeps the "log" key, the same as operation events.
                LinkedHashMap<String, String> reportParams = initParams(param, -1);

                HiAnalyticsInstance hiAnalyticsInstance = getHiAnalyticsInstance();
                if (hiAnalyticsInstance == null) {
                    LogPetalPay.error(TAG,"onResume, but hiAnalyticsInstance is null.",false);
                    return;
                }
                hiAnalyticsInstance.onResume(eventId, reportParams);
            }

            @Override
            public void fail(String errMsg) {
                HiAnalyticsReportFailManager.insertErrorMessageToSP("onResume", eventId, param, errMsg);
            }
        });
    }

    private static void setHiAnalyticsAppId() {
        HiAnalyticsInstance hiAnalyticsInstance = HiAnalyticsManager.getInstanceByTag(HIANALYTICS_PETALPAY_TAG);
        if (hiAnalyticsInstance != null) {
            hiAnalyticsInstance.setAppid(PETAAL_PAY_APP_ID);
        }
    }

    /**
     * Uses the current user id if it has one. Otherwise it starts an account login with the flag
     * set to true and sets the upid from the account that logs in. A login error is only logged,
     * so the upid stays unset.
     */
    private static void setHiAnalyticsUpId(Context context) {
        String upid = getUid();

        if(!TextUtils.isEmpty(upid)) {
            setHianalyticsUpId(upid);
        }else{
            LogPetalPay.info(TAG,"setHiAnalyticsUpid loginHWAccount ",false);
            AccountManager.getInstance().loginHWAccountWithFlag(context, new AccountLoginCallback() {
                @Override
                public void onLoginError(int i) {
                    LogPetalPay.error(TAG,"setHiAnalyticsUpid AccountManager onLoginError",false);
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    setHianalyticsUpId(accountInfo.getUserId());
                }
            },true);
        }
    }

    private static void setHianalyticsUpId(String upId) {
        HiAnalyticsInstance hiAnalyticsInstance = HiAnalyticsManager.getInstanceByTag(HIANALYTICS_PETALPAY_TAG);
        if (hiAnalyticsInstance != null) {
            // The same id is set on both type 0 and type 1.
            hiAnalyticsInstance.setUpid(0, upId);
            hiAnalyticsInstance.setUpid(1, upId);
        }
    }
}
