/*
 * Reports a trusteeship log entry through the inherited reportLog, always under one fixed event
 * name and with 2 as the second argument; the private constructor blocks instantiation.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.report;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public final class TrusteeshipHiAnalytical extends BaseHianalyticsUtil {
    public static final String OK_HTTP_DOWN_LOAD_EVENT = "trusteeship_pass";

    private TrusteeshipHiAnalytical() {
    }

    public static void report(String baseInfo) {
        reportLog(OK_HTTP_DOWN_LOAD_EVENT, 2, baseInfo);
    }
}
