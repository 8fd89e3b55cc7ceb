package com.huawei.wallet.business.financialoversea.zapper.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * zapper log report
 *
 */
public class ZapperLogReportUtil {

    public static final String LOG_TAG = "ZapperLogReport";

    /**
     * zapper log report
     *
     * @param tag logTag
     * @param msg log message
     */
    public static void logReport(String tag, String msg) {
        // The tag is appended without a separator. For example, tag "Pay" reports under
        // "ZapperLogReportPay".
        LogC.reportLog(LOG_TAG + tag, msg);
    }

    public static void reportEvent(String eventId) {
        BaseHianalyticsUtil.reportEvent(LOG_TAG, eventId);
    }
}
