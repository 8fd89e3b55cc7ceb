/*
 * Sends analytics for the POI recommendation switch. The same switch change can go out as a scene
 * report, through reportEvent and reportEventInfo under POI_EVENT_ID, or as a BI event under
 * SWITCH_STATE_EVENT that carries the common NFC fields and an Open or Close state. The aliases at
 * the end only forward to one of these two paths.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class PoiRecommendReportUtil {
    public static final String LOG_TAG = "PoiRecommendReportUtil";
    public static final String MSG_SWITCH_CLOSE = "set poi recommend switch close";
    public static final String MSG_SWITCH_OPEN = "set poi recommend switch open";
    public static final String POI_EVENT_ID = "wallet_poi_recommend_001001";
    public static final String SWITCH_STATE_EVENT = "wallet_poi_recommend_switch_state";

    /**
     * Fills the scene as a success with internal code 0, no external code and the end time now. A
     * null scene is logged and not sent.
     */
    public static void reportEventInfo(HianalyticsSceneInfo hianalyticsSceneInfo, String eventResult, String eventResultDes, String sceneResult) {
        LogC.infoWithFlag(LOG_TAG, "reportEventInfo enter", false);
        if (hianalyticsSceneInfo != null) {
            hianalyticsSceneInfo.setEventResult(eventResult);
            hianalyticsSceneInfo.setInternalErrcode(0);
            hianalyticsSceneInfo.setExternalErrcode(null);
            hianalyticsSceneInfo.setEventResultDes(eventResultDes);
            hianalyticsSceneInfo.setSceneResult(sceneResult);
            hianalyticsSceneInfo.setEndTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(hianalyticsSceneInfo);
        }
    }

    public static void reportEvent(String event, String msg) {
        // The start time is set just before reportEventInfo sets the end time, so the scene covers
        // only the few steps between the two calls.
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo(event, "", 10);
        sceneInfo.setStartTime(System.currentTimeMillis());
        reportEventInfo(sceneInfo, "0", msg, "0");
    }

    public static void reportSwitchState(Context context, boolean isOpen) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(context, dataMap);
        // The state is written after the common fields, so in the ordered map it comes last.
        dataMap.put("poi_recommend_switch_state", isOpen ? "Open" : "Close");
        WalletHiAnalytics.reportBiEvent(0, SWITCH_STATE_EVENT, dataMap);
    }

    public static void reportSwitchEvent(boolean isOpen) {
        reportEvent(POI_EVENT_ID, isOpen ? MSG_SWITCH_OPEN : MSG_SWITCH_CLOSE);
    }

    /**
     * The two reportSwitchStatus overloads go to different channels: the boolean-only form sends a
     * scene report, and the (Context, boolean) form sends the BI state event.
     */
    public static void reportSwitchStatus(boolean isOpen) { reportSwitchEvent(isOpen); }
    public static void recordSwitchStatus(boolean isOpen) { reportSwitchEvent(isOpen); }
    public static void reportSwitchChange(Context context, boolean isOpen) { reportSwitchState(context, isOpen); }
    public static void reportSwitchStatus(Context context, boolean isOpen) { reportSwitchState(context, isOpen); }
}
