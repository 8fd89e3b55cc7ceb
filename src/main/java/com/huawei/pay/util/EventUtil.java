/*
 * Routes payment events and analytics log lines through static entry points and keeps no state of
 * its own.
 */
package com.huawei.pay.util;

import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.jssdk.base.hianalytics.BaseHianalyticsUtil;

/**
 * Static pass-throughs: pay events go to the listeners of CommonPay's dispatcher, plain event
 * texts to the analytics log.
 */
public class EventUtil {
    private static final String TAG = "EventUtil";

    public static void reportPayEvent(PayEvent event, ReportEntity reportEntity) {
        CommonPay.eventDispatcher.dispatchEvent(event, reportEntity);
    }

    public static void onPayEvent(PayEvent event, ReportEntity reportEntity) {
        reportPayEvent(event, reportEntity);
    }

    public static void reportEvent(PayEvent event, ReportEntity reportEntity) {
        reportPayEvent(event, reportEntity);
    }

    public static void sendEvent(PayEvent event, ReportEntity reportEntity) {
        reportPayEvent(event, reportEntity);
    }

    public static void sendEventWithParams(String id, String eventParam, String logTime) {
        // The logged text is the log time, one space, then the parameter, filed under the given
        // id.
        BaseHianalyticsUtil.reportLog(id, logTime + " " + eventParam);
    }

    public static void sendEvent(String param) {
        // Both string-only variants file their text under the fixed tag EventUtil.
        BaseHianalyticsUtil.reportLog(TAG, param);
    }

    public static void sendEventMessage(String message) {
        BaseHianalyticsUtil.reportLog(TAG, message);
    }
}
