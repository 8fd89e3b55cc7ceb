/*
 * Sends analytics for the personal recommendation switch through two channels. BI events go
 * through WalletHiAnalytics.reportBiEvent with an ordered map that starts with the common NFC
 * fields. Scene reports go through reportEvent, which creates a HianalyticsSceneInfo, stamps its
 * start time and hands it to reportEventInfo to be filled and sent asynchronously. The one-line
 * methods at the end only forward to one of these paths.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class PersonalRecommendReportUtil {
    /**
     * Names ending in _EVENT are BI event names passed to reportBiEvent. EVENT_ID_* values are
     * scene ids passed to createSceneInfo. The MSG_* texts become the scene's result description.
     */
    public static final String DEFAULT_OPEN_EVENT = "wallet_personal_recommend_switch_default_open";
    public static final String DRAWLIST_EVENT = "wallet_personal_recommend_drawlist";
    public static final String EVENT_ID_DEFAULT_OPEN = "Wallet_092002";
    public static final String EVENT_ID_DRAWLIST = "Wallet_092003";
    public static final String EVENT_ID_SWITCH = "Wallet_092001";
    public static final String LOG_TAG = "PersonalRecommendReportUtil";
    public static final String MSG_DEFAULT_OPEN = "default open personal recommend switch";
    public static final String MSG_SWITCH_CLOSE = "set personal recommend switch close";
    public static final String MSG_SWITCH_OPEN = "set personal recommend switch open";
    public static final String SWITCH_STATE_EVENT = "wallet_personal_recommend_switch_state";

    public static void reportDefaultOpenSwitch(Context context) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        // Common fields go in first. The LinkedHashMap keeps insertion order, so in the reported
        // map they come before any event-specific entry.
        NfcHianalyticsUtil.fillCommonFields(context, dataMap);
        WalletHiAnalytics.reportBiEvent(0, DEFAULT_OPEN_EVENT, dataMap);
    }

    public static void reportDefaultOpenEvent() {
        reportEvent(EVENT_ID_DEFAULT_OPEN, MSG_DEFAULT_OPEN);
    }

    public static void reportDrawList(Context context, String value) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(context, dataMap);
        // Added after the common fields, so a common field with the same key would be overwritten
        // by the caller's value.
        dataMap.put("drawList", value);
        WalletHiAnalytics.reportBiEvent(0, DRAWLIST_EVENT, dataMap);
    }

    public static void reportDrawListEvent(String msg) {
        reportEvent(EVENT_ID_DRAWLIST, msg);
    }

    public static void reportEventInfo(HianalyticsSceneInfo hianalyticsSceneInfo, String eventResult, String eventResultDes, String sceneResult) {
        // Fills the scene as a success: the caller supplies the event and scene results
        // (reportEvent passes "0" for both), the internal code is 0, there is no external code,
        // and the end time is now. A null scene is logged and not sent.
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
        // The start time is set just before reportEventInfo sets the end time, so the scene spans
        // only the few steps between the two calls.
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo(event, "", 10);
        sceneInfo.setStartTime(System.currentTimeMillis());
        reportEventInfo(sceneInfo, "0", msg, "0");
    }

    public static void reportSwitchState(Context context, boolean isOpen) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(context, dataMap);
        dataMap.put("personal_recommend_switch_state", isOpen ? "Open" : "Close");
        WalletHiAnalytics.reportBiEvent(0, SWITCH_STATE_EVENT, dataMap);
    }

    public static void reportSwitchEvent(boolean isOpen) {
        // true reports MSG_SWITCH_OPEN and false reports MSG_SWITCH_CLOSE, both under
        // EVENT_ID_SWITCH.
        reportEvent(EVENT_ID_SWITCH, isOpen ? MSG_SWITCH_OPEN : MSG_SWITCH_CLOSE);
    }

    /**
     * Each method from here to the end forwards its arguments unchanged to one of the report
     * methods above.
     */
    public static void recordDrawCodes(String drawCodes) { reportDrawListEvent(drawCodes); }
    public static void reportDrawCodes(Context context, String drawCodes) { reportDrawList(context, drawCodes); }

    public static void reportSwitchStatus(boolean isOpen) { reportSwitchEvent(isOpen); }
    public static void reportSwitchChange(Context context, boolean isOpen) { reportSwitchState(context, isOpen); }
    public static void recordDefaultOpen() { reportDefaultOpenEvent(); }
    public static void reportDefaultOpen(Context context) { reportDefaultOpenSwitch(context); }
}
