package com.huawei.wallet.other.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;

/**
 * report utils
 */
public class OtherReportUtils {
    /**
     * report other license event
     *
     * @param retCode  ret code
     * @param retMsg   ret msg
     * @param otherVersion other version
     * @param IS_3_VERSION 是否为 3 版本
     */
    public static void reportOtherEvent(int retCode, String retMsg, String otherVersion, boolean IS_3_VERSION) {
        // The version flag only chooses the error id: true gives IDCard_043001, false gives
        // IDCard_042001.
        String errId = IS_3_VERSION ? "IDCard_043001" : "IDCard_042001";
        reportHianalytics(errId, retCode, retMsg, otherVersion);
    }
    public static void reportHianalytics(String errId, int retCode, String retMsg, String otherVersion) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(errId, "license_other", 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        // A retCode of 0 reports event code "0". Any other code appends "001" to the id, e.g.
        // IDCard_042001 becomes IDCard_042001001.
        String eventCode = retCode != 0 ? errId + "001" : "0";
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, eventCode, retCode, null, retMsg, otherVersion);
    }
}
