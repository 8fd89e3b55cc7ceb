/*
 * Wraps HianalyticsManage for timed pass events. Calls go in order: buildEvent creates a scene,
 * startStamp records its start time, and reportEventInfo fills in result codes and the end time
 * before sending it. Both later steps ignore a null scene.
 */
package com.huawei.wallet.base.pass.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Pass analytics event reporting
 */
public class PassHiAnalyticsManager {
    /**
     * build event
     *
     * @param eventName eventName
     * @return HianalyticsSceneInfo
     */
    public static HianalyticsSceneInfo buildEvent(String eventId, String eventName, int eventType) {
        return HianalyticsManage.getInstance().buildEvent(eventId, eventName, eventType);
    }

    /**
     * start stamp
     *
     * @param scenInfo HianalyticsSceneInfo
     */
    public static void startStamp(HianalyticsSceneInfo scenInfo) {
        if (scenInfo != null) {
            scenInfo.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * report event info
     *
     * @param scenInfo      HianalyticsSceneInfo
     * @param errCode       event result code
     * @param maxId         maxId
     * @param exteranlCode  exteranlCode
     * @param eventDesc     eventDesc
     * @param operationCode operationCode
     */
    public static void reportEventInfo(HianalyticsSceneInfo scenInfo,
        String errCode, int maxId, String exteranlCode, String eventDesc, String operationCode) {
        if (scenInfo != null) {
            LogC.i("PassHiAnalyticsManager", "reportEventInfo " + errCode, false);
            // Example: with event id "E1", errCode "0" and operationCode "2", the result is "0"
            // and the scene result is "2". With operationCode "-1", or an empty errCode, the
            // result becomes "E1001".
            if (!TextUtils.isEmpty(errCode) && !"-1".equals(operationCode)) {
                scenInfo.setEventResult(errCode);
            } else {
                scenInfo.setEventResult(scenInfo.getEventId() + "001");
            }
            scenInfo.setInternalErrcode(maxId);
            scenInfo.setExternalErrcode(exteranlCode);
            scenInfo.setEventResutlDes(eventDesc);
            // Only errCode "0" passes operationCode through as the scene result; any other code,
            // including an empty one, records "-1".
            if ("0".equals(errCode)) {
                scenInfo.setSceneResult(operationCode);
            } else {
                scenInfo.setSceneResult("-1");
            }
            scenInfo.setEndTime(System.currentTimeMillis());
            // Exceptions from reportEvent are logged and not rethrown to the caller.
            try {
                HianalyticsManage.getInstance().reportEvent(scenInfo);
            } catch (Exception e) {
                LogC.i("PassHiAnalyticsManager", "reportEventInfo Exception ", false);
            }
        } else {
            LogC.i("PassHiAnalyticsManager", "reportEventInfo is null", false);
        }
    }
}
