/*
 * Sends a message to analytics through the inherited reportInfoWithoutLog under the dynamic_load
 * key, always passing the fixed int 2.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin.utils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public class DynamicReportUtils extends BaseHianalyticsUtil {
    public static final String DYNAMIC_LOAD = "dynamic_load";

    public static void reportDynamicData(String msg) {
        reportInfoWithoutLog(DYNAMIC_LOAD, 2, msg);
    }
}
