/*
 * Reports a check-in home log message as an analytics event under the key "check_home_log_key",
 * passing the value 2, through the inherited reportEvent.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public class CheckHianalyticsUtil extends BaseHianalyticsUtil {
    private CheckHianalyticsUtil() {
    }

    public static void reportCheckLog(String message) {
        reportEvent("check_home_log_key", 2, message);
    }
}
