/*
 * Fills and sends analytics scene records. A scene info is created through HianalyticsManage,
 * stamped with a start time when the scene begins, and completed with result fields, an end time
 * and an async send when it ends. Callers keep the scene info between those calls, since the class
 * holds no state. The remaining public methods forward to these under other names.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class PassHiAnalyticsManager {
    public static final String TAG = "PassHiAnalyticsManager";

    public static HianalyticsSceneInfo getSceneInfo(String eventId, String eventName, int channel) {
        return HianalyticsManage.getInstance().createSceneInfo(eventId, eventName, channel);
    }

    /**
     * The event result is the event id plus 001 when resultCode is empty or sceneResult is -1,
     * otherwise resultCode; for example, Wallet_071002 gives Wallet_071002001. sceneResult is kept
     * only when resultCode is 0; otherwise -1 is stored. Send exceptions are logged, not rethrown,
     * and a null info only logs.
     */
    public static void reportEventInfo(HianalyticsSceneInfo hianalyticsSceneInfo, String resultCode, int internalCode, String externalCode, String resultDes, String sceneResult) {
        if (hianalyticsSceneInfo != null) {
            if (TextUtils.isEmpty(resultCode) || "-1".equals(sceneResult)) {
                hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
            } else {
                hianalyticsSceneInfo.setEventResult(resultCode);
            }
            hianalyticsSceneInfo.setInternalErrcode(internalCode);
            hianalyticsSceneInfo.setExternalErrcode(externalCode);
            hianalyticsSceneInfo.setEventResultDes(resultDes);
            if ("0".equals(resultCode)) {
                hianalyticsSceneInfo.setSceneResult(sceneResult);
            } else {
                hianalyticsSceneInfo.setSceneResult("-1");
            }
            hianalyticsSceneInfo.setEndTime(System.currentTimeMillis());
            try {
                HianalyticsManage.getInstance().sendReportAsync(hianalyticsSceneInfo);
            } catch (Exception e) {
                LogC.warn(TAG, "reportEventInfo Exception ", false);
            }
        } else {
            LogC.warn(TAG, "reportEventInfo is null", false);
        }
    }

    /**
     * Sets the start time, not the end time. startScene forwards here, so call it before
     * reportEventInfo to bound the scene.
     */
    public static void markEventEndTime(HianalyticsSceneInfo hianalyticsSceneInfo) {
        if (hianalyticsSceneInfo != null) {
            hianalyticsSceneInfo.setStartTime(System.currentTimeMillis());
        }
    }

    public static HianalyticsSceneInfo createSceneInfo(String eventId, String eventName, int channel) {
        return getSceneInfo(eventId, eventName, channel);
    }

    public static void startScene(HianalyticsSceneInfo hianalyticsSceneInfo) {
        markEventEndTime(hianalyticsSceneInfo);
    }

    public static void reportSceneResult(HianalyticsSceneInfo info, String resultCode, int internalCode, String externalCode, String resultDes, String sceneResult) {
        reportEventInfo(info, resultCode, internalCode, externalCode, resultDes, sceneResult);
    }

    public static void reportScene(HianalyticsSceneInfo info, String resultCode, int internalCode, String externalCode, String resultDes, String sceneResult) {
        reportEventInfo(info, resultCode, internalCode, externalCode, resultDes, sceneResult);
    }

    public static void endScene(HianalyticsSceneInfo info, String resultCode, int internalCode, String externalCode, String resultDes, String sceneResult) {
        reportEventInfo(info, resultCode, internalCode, externalCode, resultDes, sceneResult);
    }
}
