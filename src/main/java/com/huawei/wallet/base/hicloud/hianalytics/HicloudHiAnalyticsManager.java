/*
 * Times and reports analytics scene events through the shared HianalyticsManage instance.
 * buildEvent creates the scene record, startStamp stamps its start time, and reportEventInfo sets
 * the result fields, stamps the end time and submits the record. These calls are meant to run in
 * that order, and the record passed between them is the only state they share. A null record is
 * ignored by startStamp and only logged by reportEventInfo.
 */
package com.huawei.wallet.base.hicloud.hianalytics;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class HicloudHiAnalyticsManager {
    private static final String TAG = "HicloudHiAnalyticsManager";

    public static void startStamp(HianalyticsSceneInfo sceneInfo) {
        LogC.i(TAG, "startStamp enter", false);
        if (sceneInfo != null) {
            sceneInfo.setStartTime(System.currentTimeMillis());
        }
    }

    public static HianalyticsSceneInfo buildEvent(String eventId, String eventType, int entranceChannel) {
        LogC.i(TAG, "buildEvent enter", false);
        return HianalyticsManage.getInstance().buildEvent(eventId, eventType, entranceChannel);
    }

    public static void reportEventInfo(HianalyticsSceneInfo mHianalyticsSceneInfo, String code, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult) {
        LogC.i(TAG, "reportEventInfo enter", false);
        if (mHianalyticsSceneInfo != null) {
            LogC.i(TAG, "reportEventInfo " + code, false);
            // An empty code or a scene result of "-1" sets the event result to the event id plus
            // "001", so id "Wallet_088005" gives "Wallet_088005001".
            if (TextUtils.isEmpty(code) || "-1".equals(sceneResult)) {
                mHianalyticsSceneInfo.setEventResult(mHianalyticsSceneInfo.getEventId() + "001");
            } else {
                mHianalyticsSceneInfo.setEventResult(code);
            }
            mHianalyticsSceneInfo.setInternalErrcode(internalErrcode);
            mHianalyticsSceneInfo.setExternalErrcode(externalErrcode);
            mHianalyticsSceneInfo.setEventResutlDes(eventResultDes);
            // Only code "0" keeps the caller's scene result; any other code, null included, forces
            // the scene result to "-1".
            if ("0".equals(code)) {
                LogC.i(TAG, "reportEventInfo success", false);
                mHianalyticsSceneInfo.setSceneResult(sceneResult);
            } else {
                mHianalyticsSceneInfo.setSceneResult("-1");
            }
            mHianalyticsSceneInfo.setEndTime(System.currentTimeMillis());
            // Exceptions from submitting the report are logged and dropped, so they do not reach
            // the caller.
            try {
                LogC.i(TAG, "reportEventInfo reportEvent", false);
                HianalyticsManage.getInstance().reportEvent(mHianalyticsSceneInfo);
            } catch (Exception e) {
                LogC.i(TAG, "reportEventInfo Exception ", false);
            }
        } else {
            LogC.i(TAG, "reportEventInfo is null", false);
        }
    }
}
