package com.huawei.petalpay.usercommon.base.bi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.HiAnalyticsWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.webview.WebViewMonitorData;
import com.huawei.petalpay.usercommon.base.bi.webview.WebViewMonitorReportDesc;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.secure.android.common.webview.UriUtil;

import java.util.LinkedHashMap;

/**
 * 全局上报
 */
public class DevOpsBiUtil {
    /**
     * PETAL_PAY_LOG_TAG
     */
    private static final String PETAL_PAY_LOG_TAG = "PetalPay_";
    /**
     * PETAL_PAY_ERROR_LOG_TAG
     */
    private static final String PETAL_PAY_ERROR_LOG_TAG = "PetalPay_error_";
    /**
     * WEB VIEW EVENT ID
     */
    private static final String WEBVIEW_EVENT_ID = "PetalPay_webview_monitor";
    private static final String TAG = "DevOpsBiUtil";

    /**
     * report
     *
     * @param eventCode eventCode
     * @param eventType eventType
     */
    public static void report(String eventCode, String eventType) {
        // Sends errCode "0", eventInfo "success" and errFlag "0" with request false, which gives
        // checkErrFlag "0".
        reportDev(eventCode, eventType, "0", "success", "0", false, null);
    }

    /**
     * report successCode
     *
     * @param eventCode eventCode
     * @param eventType eventType
     */
    public static void reportSuccess(String eventCode, String eventType) {
        // The result matches report(eventCode, eventType): errCode "0", eventInfo "success",
        // errFlag "0" and no request.
        report(eventCode, eventType, "0");
    }

    /**
     * report success code start
     *
     * @param eventCode eventCode
     * @param eventType eventType
     */
    public static void reportStart(String eventCode, String eventType) {
        reportDev(eventCode, eventType, "0", "start", "0", false, null);
    }

    /**
     * report cancel code
     *
     * @param eventCode eventCode
     * @param eventType eventType
     */
    public static void reportCancel(String eventCode, String eventType) {
        // errFlag "-2" marks a cancel and always maps to checkErrFlag "0", whatever the request
        // flag is.
        reportDev(eventCode, eventType, "0", "cancel", "-2", false, null);
    }

    /**
     * report fail code
     *
     * @param eventCode code
     * @param eventType type
     */
    public static void reportFail(String eventCode, String eventType) {
        // Sends errCode "-1" and errFlag "-1". The delegate forces request to true, so
        // checkErrFlag becomes "1".
        reportFail(eventCode, eventType, "-1", "fail", null);
    }

    /**
     * report fail with params
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param map       map
     */
    public static void reportFail(String eventCode, String eventType, LinkedHashMap<String, String> map) {
        reportFail(eventCode, eventType, "-1", "fail", map);
    }

    /**
     * report error code success
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     */
    public static void reportSuccess(String eventCode, String eventType, String errCode) {
        reportSuccess(eventCode, eventType, errCode, "success");
    }

    /**
     * report start
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     */
    public static void reportStart(String eventCode, String eventType, LinkedHashMap<String, String> errCode) {
        // The map named errCode is passed on as params; the errCode actually sent is "0".
        reportDev(eventCode, eventType, "0", "start", "0", false, errCode);
    }

    /**
     * report  cancel
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     */
    public static void reportCancel(String eventCode, String eventType, String errCode) {
        // Unlike the two-argument reportCancel, this sends the caller's errCode as given, even
        // when it is empty.
        reportDev(eventCode, eventType, errCode, "cancel", "-2", false, null);
    }

    /**
     * report error code
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     */
    public static void reportFail(String eventCode, String eventType, String errCode) {
        reportFail(eventCode, eventType, errCode, "fail", null);
    }

    /**
     * report success with params
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param nextCode  params
     */
    public static void reportSuccess(String eventCode, String eventType, String errCode, LinkedHashMap<String, String> nextCode) {
        reportSuccess(eventCode, eventType, errCode, "success", false, nextCode);
    }

    /**
     * report success with request flag
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param request   request
     */
    public static void reportSuccess(String eventCode, String eventType, String errCode, boolean request) {
        reportSuccess(eventCode, eventType, errCode, "success", request, null);
    }

    /**
     * report success with request flag and params
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param request   request
     * @param params    params
     */
    public static void reportSuccess(String eventCode, String eventType, String errCode, boolean request, LinkedHashMap<String, String> params) {
        reportSuccess(eventCode, eventType, errCode, "success", request, params);
    }

    /**
     * report success with params
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param params    params
     */
    public static void reportSuccess(String eventCode, String eventType, LinkedHashMap<String, String> params) {
        reportSuccess(eventCode, eventType, "0", "success", false, params);
    }

    /**
     * report success with request flag
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param request   request
     */
    public static void reportSuccess(String eventCode, String eventType, boolean request) {
        reportSuccess(eventCode, eventType, "0", request);
    }

    /**
     * report success with request flag and params
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param request   request
     * @param params    params
     */
    public static void reportSuccess(String eventCode, String eventType, boolean request, LinkedHashMap<String, String> params) {
        reportSuccess(eventCode, eventType, "0", "success", request, params);
    }

    /**
     * report get dev event
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @return String
     */
    public static String getEvent(String eventCode, String eventType) {
        // An event mapped from eventCode in Dev.mEventMap wins. An empty eventCode, a missing
        // entry or an empty mapped value falls back to eventType, which may itself be null.
        if (TextUtils.isEmpty(eventCode)) {
            return eventType;
        }
        String tmpEvent = Dev.mEventMap.get(eventCode);
        if (TextUtils.isEmpty(tmpEvent)) {
            return eventType;
        } else {
            return tmpEvent;
        }
    }

    /**
     * report
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     */
    public static void report(String eventCode, String eventType, String errCode) {
        reportDev(eventCode, eventType, errCode, "success", "0", false, null);
    }

    /**
     * report with event info
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param nextCode  eventInfo
     */
    public static void report(String eventCode, String eventType, String errCode, String nextCode) {
        // nextCode is sent as eventInfo.
        reportDev(eventCode, eventType, errCode, nextCode, "0", false, null);
    }

    /**
     * report with event info and request flag
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     * @param request   request
     */
    public static void report(String eventCode, String eventType, String errCode, String eventInfo, boolean request) {
        reportDev(eventCode, eventType, errCode, eventInfo, "0", request, null);
    }

    /**
     * report with error flag
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param nextCode  eventInfo
     * @param errorCode errFlag
     * @param request   request
     */
    public static void report(String eventCode, String eventType, String errCode, String nextCode, String errorCode, boolean request) {
        reportDev(eventCode, eventType, errCode, nextCode, errorCode, request, null);
    }

    /**
     * report map
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param nextCode  eventInfo
     * @param nextNum   errFlag
     * @param request   request
     * @param nextNum2  params
     */
    public static void report(String eventCode, String eventType, String errCode, String nextCode, String nextNum, boolean request, LinkedHashMap<String, String> nextNum2) {
        // By position, nextCode is eventInfo, nextNum is errFlag and nextNum2 is params.
        reportDev(eventCode, eventType, errCode, nextCode, nextNum, request, nextNum2);
    }

    /**
     * report with explicit event
     *
     * @param event     event
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     * @param errFlag   errFlag
     * @param request   request
     * @param params    params
     */
    public static void report(String event, String eventCode, String eventType, String errCode, String eventInfo, String errFlag, boolean request, LinkedHashMap<String, String> params) {
        reportDev(event, eventCode, eventType, errCode, eventInfo, errFlag, request, params);
    }

    /**
     * report map directly
     *
     * @param eventId eventId
     * @param params  params
     */
    public static void report(String eventId, @NonNull LinkedHashMap<String, String> params) {
        // Sends params exactly as given, without the cust_id, checkErrFlag or event mapping that
        // reportDev adds. params must not be null.
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            LogPetalPay.info(TAG, "report but not agree license");
            return;
        }
        HiAnalyticsWrapper.reportDev(eventId, params);
    }

    /**
     * report cancel param
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     */
    public static void reportCancel(String eventCode, String eventType, String errCode, String eventInfo) {
        // errFlag "-2" makes checkErrFlag "0" whatever the request flag is.
        report(eventCode, eventType, errCode, eventInfo, "-2", false, null);
    }

    /**
     * report cancel with params
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     * @param params    params
     */
    public static void reportCancel(String eventCode, String eventType, String errCode, String eventInfo, LinkedHashMap<String, String> params) {
        report(eventCode, eventType, errCode, eventInfo, "-2", false, params);
    }

    /**
     * report fail params
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     */
    public static void reportFail(String eventCode, String eventType, String errCode, String eventInfo) {
        reportFail(eventCode, eventType, errCode, eventInfo, null);
    }

    /**
     * report success with event info
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     */
    public static void reportSuccess(String eventCode, String eventType, String errCode, String eventInfo) {
        reportSuccess(eventCode, eventType, errCode, eventInfo, false, null);
    }

    /**
     * report success
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     * @param request   request
     * @param params    params
     */
    public static void reportSuccess(String eventCode, String eventType, String errCode, String eventInfo, boolean request, LinkedHashMap<String, String> params) {
        // An empty errCode becomes "0". errFlag is always "0" here, so the request flag alone
        // decides checkErrFlag: true gives "1" and false gives "0".
        String checkErrCode = TextUtils.isEmpty(errCode) ? "0" : errCode;
        reportDev(eventCode, eventType, checkErrCode, eventInfo, "0", request, params);
    }

    /**
     * report fail info
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     * @param map       map
     */
    public static void reportFail(String eventCode, String eventType, String errCode, String eventInfo, LinkedHashMap<String, String> map) {
        // An empty errCode defaults to "-1" and an empty eventInfo to "resp null". errFlag "-1"
        // with request true always yields checkErrFlag "1".
        String checkErrCode = TextUtils.isEmpty(errCode) ? "-1" : errCode;
        String checkEventInfo = TextUtils.isEmpty(eventInfo) ? "resp null" : eventInfo;
        report(eventCode, eventType, checkErrCode, checkEventInfo, "-1", true, map);
    }

    /**
     * report dev with the event resolved from eventCode
     *
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     * @param errFlag   errFlag
     * @param request   request
     * @param params    params
     */
    private static void reportDev(String eventCode, String eventType, String errCode, String eventInfo, String errFlag, boolean request, LinkedHashMap<String, String> params) {
        // The event id is resolved once here and passed down. Callers that already know the event
        // use the eight-argument overload directly.
        reportDev(getEvent(eventCode, eventType), eventCode, eventType, errCode, eventInfo, errFlag, request, params);
    }

    /**
     * report dev
     *
     * @param event     event
     * @param eventCode eventCode
     * @param eventType eventType
     * @param errCode   errCode
     * @param eventInfo eventInfo
     * @param errFlag   errFlag
     * @param request   request
     * @param params    params
     */
    private static void reportDev(String event, String eventCode, String eventType, String errCode, String eventInfo, String errFlag, boolean request, LinkedHashMap<String, String> params) {
        // Every dev report passes through here and is dropped until the wallet license is
        // accepted.
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            LogPetalPay.info(TAG, "reportDev not agree license");
            return;
        }
        String customId = PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).getPetalPayOpenId();

        // "000000" is normalised to "0", so both spellings of success report alike. Other codes
        // pass through unchanged.
        String checkErrCode = TextUtils.equals(errCode, "000000") ? "0" : errCode;
        String checkErrFlag;
        // For example, errFlag "-1" gives "1", while "-2", empty or null give "0".
        if (!TextUtils.isEmpty(errFlag) && !TextUtils.equals(errFlag, "-2")) {
            checkErrFlag = "1";
        } else {
            checkErrFlag = "0";
        }
        // errFlag "0" counts as an error only for requests. With request false it gives "0"; with
        // request true it stays "1".
        if (TextUtils.equals(errFlag, "0") && !request) {
            checkErrFlag = "0";
        }
        // Both the raw errFlag and the derived checkErrFlag are reported.
        HiAnalyticsWrapper.reportDev(event, customId, eventCode, eventType, checkErrCode, eventInfo, errFlag, checkErrFlag, params);
    }

    /**
     * report error log
     *
     * @param subEvent subEvent
     * @param message custom message
     */
    public static void reportErrorLog(String subEvent, String message) {
        // The event id is the prefix plus subEvent; for example, "crash" gives
        // "PetalPay_error_crash".
        String eventId = PETAL_PAY_ERROR_LOG_TAG + subEvent;
        HiAnalyticsWrapper.reportLog(eventId, message);
    }

    /**
     * report log
     *
     * @param subEvent subEvent
     * @param message custom message
     */
    public static void reportLog(String subEvent, String message) {
        // For example, subEvent "login" gives the event id "PetalPay_login".
        String eventId = PETAL_PAY_LOG_TAG + subEvent;
        HiAnalyticsWrapper.reportLog(eventId, message);
    }

    /**
     * reportWebViewOpenDesc
     *
     * @param context       context
     * @param webViewMonitorData webViewMonitorData
     */
    public static void reportWebViewData(Object context, WebViewMonitorData webViewMonitorData) {
        // webViewMonitorData must not be null, because it is read before any check.
        String currentUrl = webViewMonitorData.getCurrentUrl();
        String urlHost = UriUtil.b(currentUrl);
        // When UriUtil.b gives an empty value, the method ends here and nothing is reported.
        if (TextUtils.isEmpty(urlHost)) {
            LogPetalPay.info(TAG, "report webView url is null", false);
            return;
        }
        // The duration is in the units of the recorded times; for example, start 1000 and end 1350
        // give "350". A start later than the end yields a negative value.
        long loadDuration = webViewMonitorData.getEndTime() - webViewMonitorData.getStartTime();
        WebViewMonitorReportDesc webViewMonitorReportDesc = new WebViewMonitorReportDesc();
        webViewMonitorReportDesc.setCurrentUrl(currentUrl);
        webViewMonitorReportDesc.setUrlHost(urlHost);
        webViewMonitorReportDesc.setLastUrl(webViewMonitorData.getLastUrl());

        CustomReport customReport = new CustomReport(ReportDataContext.of(context));
        customReport.addReportField("desc", webViewMonitorReportDesc.toString());
        customReport.addReportField("delayTotal", String.valueOf(loadDuration));
        customReport.addReportField("scene_id", webViewMonitorData.getSource());
        customReport.addReportField("event_id", WEBVIEW_EVENT_ID);
        customReport.addReportField("event_result", webViewMonitorData.getResult());
        customReport.addReportField("event_result_des", webViewMonitorData.getDesc());
        // Sends "0" on success and "-1" otherwise.
        customReport.addReportField("scene_result", webViewMonitorData.isSuccess() ? "0" : "-1");
        // The same event id is sent both as the "event_id" field and as the onEvent argument.
        customReport.onEvent(1, WEBVIEW_EVENT_ID);
    }
}
