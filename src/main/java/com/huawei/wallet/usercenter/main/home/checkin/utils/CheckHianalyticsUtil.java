/*
 * Passes a home check-in module name to the inherited reportLog under the check_home_log_key key,
 * always with a second argument of 2.
 */
package com.huawei.wallet.usercenter.main.home.checkin.utils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public class CheckHianalyticsUtil extends BaseHianalyticsUtil {
    public static final String CHECK_LOG_KEY = "check_home_log_key";

    private CheckHianalyticsUtil() {
    }

    public static void report(String reportModuleName) {
        reportLog("check_home_log_key", 2, reportModuleName);
    }
}
