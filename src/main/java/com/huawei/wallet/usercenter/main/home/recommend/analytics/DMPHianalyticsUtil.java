/*
 * Sends a free-text string through BaseHianalyticsUtil.reportDescriptionWithLog under the
 * dmp_home_recommend event name, with 2 as the second argument.
 */
package com.huawei.wallet.usercenter.main.home.recommend.analytics;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public class DMPHianalyticsUtil extends BaseHianalyticsUtil {
    public static final String EVENT_NAME = "dmp_home_recommend";

    public static void reportInfo(String info) {
        BaseHianalyticsUtil.reportDescriptionWithLog(EVENT_NAME, 2, info);
    }
}
