/*
 * Builds business BI event payloads and hands them to HiAnalyticsWrapper. The report overloads
 * drop the event unless the wallet license has been accepted. They then start from a base map
 * holding the time, open id, register flag, a random transaction_id and the client version, add
 * pageId where given, and finally copy in the caller's entries, which win on key clashes.
 * reportPause and reportResume skip both the license check and the base map. They only add cust_id
 * and pageId, writing into the caller's map.
 */
package com.huawei.petalpay.usercommon.base.bi;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.ioc.PetalHiAnalyticsUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.HiAnalyticsWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;

import java.util.LinkedHashMap;

/**
 * BiUtil
 */
public final class BusinessBiUtil {
    private static final String TAG = "BusinessBiUtil";

    static {
        // This runs once, when the class is first initialized, so the hook is only registered
        // after some code has touched BusinessBiUtil.
        PetalHiAnalyticsUtil.injectBizImpl(BusinessBiUtil::report);
    }

    // 汇聚子应用进行基础上报
    public static void report(Context context, String pageId, String eventId) {
        // A null map means only the base fields and pageId are sent.
        report(context, pageId, eventId, null);
    }

    /**
     * report
     *
     * @param context  context
     * @param pageId   pageId
     * @param eventId  eventId
     * @param reportMap reportMap
     */
    public static void report(Context context, String pageId, String eventId, LinkedHashMap<String, String> reportMap) {
        // The context is only null-checked; the base fields always come from the application
        // context.
        if (context == null) {
            return;
        }
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            LogPetalPay.info(TAG, "reportCommonBusiness not agree license");
            return;
        }

        LinkedHashMap<String, String> reportData = makeBaseReportMap();
        // pageId goes in before the caller's entries, so a "pageId" key in reportMap replaces it.
        reportData.put("pageId", pageId);
        if (reportMap != null) {
            // For example, a "transaction_id" in reportMap overwrites the random one from the base
            // map.
            reportData.putAll(reportMap);
        }

        HiAnalyticsWrapper.reportBiz(eventId, reportData);
    }

    /**
     * report
     *
     * @param pageId        pageId
     * @param eventId       eventId
     * @param transactionId transactionId
     */
    public static void report(String pageId, String eventId, String transactionId) {
        // An empty or unknown transactionId makes the lookup return null, so only the base fields
        // and pageId are sent. The shared map is copied by putAll and is not changed.
        report(AppContextWrapper.getApplicationContext(), pageId, eventId, BiTraceDataRepository.get(transactionId));
    }

    /**
     * report
     *
     * @param eventId       eventId
     * @param reportMap     reportMap
     */
    public static void report(String eventId, LinkedHashMap<String, String> reportMap) {
        // Unlike the context overloads, this has no context check and adds no pageId.
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            LogPetalPay.info(TAG, "report but not agree license");
            return;
        }
        LinkedHashMap<String, String> reportData = makeBaseReportMap();
        if (reportMap != null) {
            reportData.putAll(reportMap);
        }
        HiAnalyticsWrapper.reportBiz(eventId, reportData);
    }

    /**
     * 构造基础上报参数
     *
     * @return reportData
     */
    private static LinkedHashMap<String, String> makeBaseReportMap() {
        Context context = AppContextWrapper.getApplicationContext();
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        // Epoch milliseconds at the moment the map is built, sent as a string.
        reportData.put("action_time", String.valueOf(System.currentTimeMillis()));
        reportData.put("cust_id", PetalPayAccountManager.getInstance(context).getPetalPayOpenId());
        reportData.put("is_register", String.valueOf(PetalPayAccountManager.getInstance(context).isAccountOpen()));
        // A new value is drawn for each report, so two events share a transaction_id only if the
        // caller supplies one.
        reportData.put("transaction_id", PetalPayPhoneDeviceUtil.getNumUUID(16));
        reportData.put("client_version", String.valueOf(PetalPayPackageUtil.getVersionCode(context)));
        return reportData;
    }

    /**
     * 页面onPause上报
     *
     * @param context context
     * @param pageId  pageId
     * @param obtainedReportData obtainedReportData
     */
    public static void reportPause(Context context, String pageId, LinkedHashMap<String, String> obtainedReportData) {
        if (context == null) {
            LogPetalPay.error(TAG, "reportPause context is null", false);
            return;
        }
        // A non-null map is changed in place, so the caller's map keeps the cust_id and pageId
        // afterwards.
        final LinkedHashMap<String, String> reportData = obtainedReportData == null ? new LinkedHashMap<>() : obtainedReportData;

        reportData.put("cust_id", PetalPayAccountManager.getInstance(context).getPetalPayOpenId());
        reportData.put("pageId", pageId);
        // No license check happens on this path.
        HiAnalyticsWrapper.onPause(pageId, reportData);
    }

    /**
     * 页面onResume 上报
     *
     * @param context context
     * @param pageId  pageId
     * @param obtainedReportData obtainedReportData
     */
    public static void reportResume(Context context, String pageId, LinkedHashMap<String, String> obtainedReportData) {
        if (context == null) {
            LogPetalPay.error(TAG, "reportResume context is null", false);
            return;
        }

        // Same in-place behaviour as reportPause: the caller's map gains cust_id and pageId.
        final LinkedHashMap<String, String> reportData = obtainedReportData == null ? new LinkedHashMap<>() : obtainedReportData;

        reportData.put("cust_id", PetalPayAccountManager.getInstance(context).getPetalPayOpenId());
        reportData.put("pageId", pageId);

        // Like reportPause, this sends without checking the wallet license.
        HiAnalyticsWrapper.onResume(pageId, reportData);
    }
}
