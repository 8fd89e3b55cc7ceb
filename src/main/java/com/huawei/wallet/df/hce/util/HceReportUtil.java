/*
 * Offers two static helpers: reportEvent sends a string straight to
 * BaseHianalyticsUtil.reportLogImmediately, and logInfo writes it as an info log, both under the
 * tag "umps_hce".
 */
package com.huawei.wallet.df.hce.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class HceReportUtil {
    public static final String LOG_TAG = "umps_hce";
    public static final String REPORT_TAG = "umps_hce";

    public static void reportEvent(String str) {
        BaseHianalyticsUtil.reportLogImmediately(REPORT_TAG, str);
    }

    public static void logInfo(String str) {
        LogC.info(LOG_TAG, str);
    }
}
