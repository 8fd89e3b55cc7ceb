/*
 * Reports notification and switch events to analytics along two paths. reportBaseEvent,
 * reportSwitchEvent and reportSwitchStatus build an ordered map of the common NFC fields plus
 * optional extras and send it with WalletHiAnalytics.reportBiEvent. reportEvent,
 * reportSwitchChange and reportDefaultOpenEvent instead create a HianalyticsSceneInfo, pick a
 * description from the event id, and send it asynchronously through reportEventInfo. The one-line
 * methods at the end are aliases that forward to these.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

public class NotificationSwitchReportUtil {
    /**
     * The *_SWITCH_EVENT_ID ids select a status key in reportSwitchStatus. The *_MESSAGE_EVENT ids
     * select an open/close description pair in reportSwitchChange. The *_DEFAULT_OPEN_EVENT ids
     * select a description in reportDefaultOpenEvent.
     */
    public static final String APPROACH_SWITCH_CLOSE_DESC = "set approach message switch close";
    public static final String APPROACH_SWITCH_EVENT_ID = "approach_switch_bi_report_eventId";
    public static final String APPROACH_SWITCH_OPEN_DESC = "set approach message switch open";
    public static final String APPROACH_MESSAGE_EVENT = "Wallet_approach_message_1001";
    public static final String CLOSE_EVENT_ID = "close_notification_bi_report_eventId";
    public static final String DE_OPEN_EVENT_ID = "de-open_notification_bi_report_eventId";
    public static final String EXPOSURE_MESSAGE_EVENT_ID = "notification_exposure_message_eventId";
    public static final String EXPOSURE_MINE_EVENT_ID = "notification_exposure_mine_eventId";
    public static final String EXPOSURE_OTHER_EVENT_ID = "notification_exposure_other_eventId";
    public static final String ITEM_CLICK_EVENT_ID = "item_click_notification_bi_report_eventId";
    public static final String LOCATION_AUTH_CLOSE_DESC = "location auth switch close";
    public static final String LOCATION_AUTH_KEY = "wallet_location_auth";
    public static final String LOCATION_AUTH_OPEN_DESC = "location auth switch open";
    public static final String LOCATION_MESSAGE_EVENT = "Wallet_location_message_1001";
    public static final String OFFERS_CLOSE_DESC = "set offers message switch close";
    public static final String OFFERS_DEFAULT_OPEN_DESC = "default open offers message switch";
    public static final String OFFERS_DEFAULT_OPEN_EVENT = "Wallet_offers_message_1002";
    public static final String OFFERS_DEFAULT_OPEN_KEY = "wallet_offers_message_switch_default_open";
    public static final String OFFERS_MESSAGE_EVENT = "Wallet_offers_message_1001";
    public static final String OFFERS_OPEN_DESC = "set offers message switch open";
    public static final String OFFERS_SWITCH_EVENT_ID = "offers_switch_bi_report_eventid";
    public static final String SERVICE_CLOSE_DESC = "set service message switch close";
    public static final String SERVICE_DEFAULT_OPEN_DESC = "default open service message switch";
    public static final String SERVICE_DEFAULT_OPEN_EVENT = "Wallet_service_message_1002";
    public static final String SERVICE_DEFAULT_OPEN_KEY = "wallet_service_message_switch_default_open";
    public static final String SERVICE_MESSAGE_EVENT = "Wallet_service_message_1001";
    public static final String SERVICE_OPEN_DESC = "set service message switch open";
    public static final String SERVICE_SWITCH_EVENT_ID = "service_switch_bi_report_eventid";
    public static final String TAG = "NotificationSwitchReportUtil";
    public static final String TRANS_CLOSE_DESC = "set trans message switch close";
    public static final String TRANS_DEFAULT_OPEN_DESC = "default open trans message switch";
    public static final String TRANS_DEFAULT_OPEN_EVENT = "Wallet_trans_message_1002";
    public static final String TRANS_DEFAULT_OPEN_KEY = "wallet_trans_message_switch_default_open";
    public static final String TRANS_MESSAGE_EVENT = "Wallet_trans_message_1001";
    public static final String TRANS_OPEN_DESC = "set trans message switch open";
    public static final String TRANS_SWITCH_EVENT_ID = "trans_switch_bi_report_eventid";

    public static void reportBaseEvent(Context context, String eventId) {
        // LinkedHashMap keeps insertion order, so in every BI map the common fields come before
        // any extras added by the methods below.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(context, map);
        WalletHiAnalytics.reportBiEvent(0, eventId, map);
    }

    public static void reportDefaultOpenEvent(String eventId) {
        // Only the three default-open event ids are reported; any other id is dropped without
        // logging.
        if (TRANS_DEFAULT_OPEN_EVENT.equals(eventId)) {
            reportEvent(eventId, TRANS_DEFAULT_OPEN_DESC);
        } else if (SERVICE_DEFAULT_OPEN_EVENT.equals(eventId)) {
            reportEvent(eventId, SERVICE_DEFAULT_OPEN_DESC);
        } else if (OFFERS_DEFAULT_OPEN_EVENT.equals(eventId)) {
            reportEvent(eventId, OFFERS_DEFAULT_OPEN_DESC);
        }
    }

    public static void reportEventInfo(HianalyticsSceneInfo hianalyticsSceneInfo, String resultString, String eventResultDes, String sceneResult) {
        LogC.infoWithFlag(TAG, "reportEventInfo enter", false);
        // A null scene info is skipped silently.
        if (hianalyticsSceneInfo != null) {
            hianalyticsSceneInfo.setEventResult(resultString);
            // Every report on this path is marked as a success, with internal code 0 and no
            // external code; only the result strings and the description come from the caller.
            hianalyticsSceneInfo.setInternalErrcode(0);
            hianalyticsSceneInfo.setExternalErrcode(null);
            hianalyticsSceneInfo.setEventResultDes(eventResultDes);
            hianalyticsSceneInfo.setSceneResult(sceneResult);
            // The end time is stamped here. With reportEvent the start time is set moments
            // earlier, so the recorded duration is near zero.
            hianalyticsSceneInfo.setEndTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(hianalyticsSceneInfo);
        }
    }

    public static void reportEvent(String eventId, String desc) {
        HianalyticsSceneInfo hianalyticsSceneInfo = HianalyticsManage.getInstance().createSceneInfo(eventId, "", 10);
        hianalyticsSceneInfo.setStartTime(System.currentTimeMillis());
        // Result and scene result are both the string 0, consistent with the success codes set in
        // reportEventInfo.
        reportEventInfo(hianalyticsSceneInfo, "0", desc, "0");
    }

    public static void reportSwitchEvent(Context context, String eventId, String switchName, String location) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(context, map);
        // Null or empty switchName and location are left out of the map rather than sent as blank
        // values.
        if (!StringUtil.isEmpty(switchName)) {
            map.put("switchName", switchName);
        }
        if (!StringUtil.isEmpty(location)) {
            map.put("location", location);
        }
        WalletHiAnalytics.reportBiEvent(0, eventId, map);
    }

    public static void reportSwitchStatus(Context context, String eventId, boolean isSwitchOn) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(context, map);
        // The event id picks the status key; e.g. trans_switch_bi_report_eventid with isSwitchOn
        // true adds trans_message_switch_status=Open. An unrecognised id is still reported,
        // carrying only the common fields.
        if (TRANS_SWITCH_EVENT_ID.equals(eventId)) {
            map.put("trans_message_switch_status", isSwitchOn ? "Open" : "Close");
        } else if (SERVICE_SWITCH_EVENT_ID.equals(eventId)) {
            map.put("service_message_switch_status", isSwitchOn ? "Open" : "Close");
        } else if (OFFERS_SWITCH_EVENT_ID.equals(eventId)) {
            map.put("offers_message_switch_status", isSwitchOn ? "Open" : "Close");
        } else if (APPROACH_SWITCH_EVENT_ID.equals(eventId)) {
            map.put("approach_switch_status", isSwitchOn ? "Open" : "Close");
        }
        WalletHiAnalytics.reportBiEvent(0, eventId, map);
    }

    public static void reportSwitchChange(String eventId, boolean isSwitchOn) {
        // Unlike reportDefaultOpenEvent, this method still reports an unrecognised id, with a null
        // description.
        String desc = null;
        if (TRANS_MESSAGE_EVENT.equals(eventId)) {
            desc = isSwitchOn ? TRANS_OPEN_DESC : TRANS_CLOSE_DESC;
        } else if (SERVICE_MESSAGE_EVENT.equals(eventId)) {
            desc = isSwitchOn ? SERVICE_OPEN_DESC : SERVICE_CLOSE_DESC;
        } else if (OFFERS_MESSAGE_EVENT.equals(eventId)) {
            desc = isSwitchOn ? OFFERS_OPEN_DESC : OFFERS_CLOSE_DESC;
        } else if (APPROACH_MESSAGE_EVENT.equals(eventId)) {
            desc = isSwitchOn ? APPROACH_SWITCH_OPEN_DESC : APPROACH_SWITCH_CLOSE_DESC;
        } else if (LOCATION_MESSAGE_EVENT.equals(eventId)) {
            desc = isSwitchOn ? LOCATION_AUTH_OPEN_DESC : LOCATION_AUTH_CLOSE_DESC;
        }
        reportEvent(eventId, desc);
    }

    /**
     * Aliases: each forwards its arguments unchanged, so both names produce the same report.
     */
    public static void reportOpenSystemSwitch(Context context, String eventId, String switchName, String location) { reportSwitchEvent(context, eventId, switchName, location); }
    /**
     * reportSwitchState and recordSwitchTime both go to reportSwitchChange and behave identically;
     * recordSwitchTime records no time of its own.
     */
    public static void reportSwitchState(String eventId, boolean isSwitchOn) { reportSwitchChange(eventId, isSwitchOn); }
    public static void recordSwitchTime(String eventId, boolean isSwitchOn) { reportSwitchChange(eventId, isSwitchOn); }
    /**
     * reportDefaultOpen sends a BI event with the common fields only, while recordDefaultOpen goes
     * through the scene-info path with a fixed description.
     */
    public static void reportDefaultOpen(Context context, String eventId) { reportBaseEvent(context, eventId); }
    public static void recordDefaultOpen(String eventId) { reportDefaultOpenEvent(eventId); }
}
