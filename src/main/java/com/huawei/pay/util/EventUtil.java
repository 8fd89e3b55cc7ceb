package com.huawei.pay.util;

import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.util.commonpay.CommonPay;

/**
 * Static pass-throughs to CommonPay. sendEvent and reportPayEvent go through payEventReporter, the
 * other two through eventSender.
 */
public class EventUtil {

    public static void reportPayEvent(PayEvent event, ReportEntity reportEntity) {
        CommonPay.payEventReporter.reportPayEvent(event, reportEntity);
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
        CommonPay.eventSender.sendEventWithParams(id, eventParam, logTime);
    }

    public static void sendEvent(String param) {
        CommonPay.payEventReporter.reportEvent(param);
    }

    public static void sendEventMessage(String message) {
        CommonPay.eventSender.sendEventMessage(message);
    }
}
