package com.huawei.wallet.bankcard.privatra.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class PrivaTraReportUtil {

    /**
     * Sends msg to analytics and also writes it to the debug log under the same tag.
     */
    public static void reportLog(String msg) {
        BaseHianalyticsUtil.reportLog("PrivaTraReport", msg);
        LogC.d("PrivaTraReport", msg);
    }

    public static void log(String tag, String msg) {
        // The tag is appended to the prefix, so "Scan" logs as "PrivaTraReportScan".
        LogC.i("PrivaTraReport" + tag, msg);
    }
}
