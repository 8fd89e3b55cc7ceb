/*
 * Reports the on or off state of wallet switches as analytics events: each public method checks
 * its inputs, builds an ordered map of user, device, app version, masked device id and switch
 * status fields, and hands it to WalletHiAnalytics.reportBiEvent under the caller's event id. The
 * two core methods share the same field layout, and the extended one adds only a scene field. The
 * class keeps no state, so the static methods can be called in any order. The string constants
 * give callers event ids and scene values to pass in.
 */
package com.huawei.wallet.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class SwitchReportManager {
    public static final String TAG = "SwitchReportManager";

    public static final String SHARE_DATA_SWITCH_EVENT_ID = "share_data_switch_bi_report_eventid";

    public static final String STOP_SERVICE_SWITCH_EVENT_ID = "stop_service_switch_bi_report_eventid";

    public static final String DOUBLE_CLICK_SWITCH_EVENT_ID = "double_click_switch_bi_report_eventid";

    public static final String AI_SWITCH_EVENT_ID = "ai_switch_bi_report_eventid";

    public static final String BEACON_SWITCH_EVENT_ID = "beacon_switch_bi_report_eventid";

    public static final String GEOFENCE_SWITCH_EVENT_ID = "geofence_switch_bi_report_eventid";

    public static final String EXTEND_SERVICE_OPEN_STATE = "wallet_extend_service_open_state";

    public static final String EXTEND_SERVICE_OPEN_SCENE = "wallet_extend_service_open_scene";

    public static final String INFOFLOW_SWITCH_EVENT_ID = "wallet_infoflow_switch_bi_report_eventid";

    public static final String FINANCIAL_NEWS_SUBSCRIBE_SWITCH_EVENT_ID = "wallet_financial_news_subscribe_switch_bi_report_eventid";

    public static final String BASIC_SERVICE_EID = "basic_service_eid";

    public static final String BASIC_SERVICE_TRANSPORT_CARD = "basic_service_transportcard";

    public static final String BASIC_SERVICE_RIDE_CODE = "basic_service_ride_code";

    public static final String BASIC_SERVICE_MOBILE_SHIELD = "basic_service_mobileshield";

    public static final String BASIC_SERVICE_ONE_CARD = "basic_service_onecard";

    public static final String BASIC_SERVICE_KEYS = "basic_service_keys";

    public static final String BASIC_SERVICE_GIFT_CARD = "basic_service_gift_card";

    public static final String BASIC_SERVICE_CARD_PREVIEW = "basic_service_card_preview";

    public static final String BASIC_SERVICE_THIRD_INVOKE = "basic_service_thirdinvoke";

    public static final String BASIC_SERVICE_QRCODE = "basic_service_qrcode";

    public static final String BASIC_SERVICE_PASS_ADD_SUCCESS = "basic_service_pass_add_success";

    public static final String BASIC_SERVICE_TICKET_PASS_DETAIL = "basic_service_ticket_pass_detail";

    public static final String BASIC_SERVICE_HUAWEI_CARD = "basic_service_huaweicard";

    public static final String BASIC_SERVICE_CLICK_OPEN_BUTTON = "basic_service_click_open_button";

    /**
     * Returns after a warning and sends nothing when the context is null or the event id is null
     * or empty. Otherwise it sends one event whose status field reflects z.
     */
    public static void reportSwitchBi(Context context, String str, boolean z) {
        if (context == null) {
            LogC.warn(TAG, "reportAiSwitchBi() context is null.", false);
        } else if (TextUtils.isEmpty(str)) {
            LogC.warn(TAG, "reportAiSwitchBi() eventId is null.", false);
        } else {
            // A LinkedHashMap keeps the fields in insertion order, so the event's fields always
            // come out in the order they are put here.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("switch_bi_uid", AccountManager.getInstance().getUserId2());
            linkedHashMap.put("switch_bi_deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
            // The version code from PackageUtil is turned into a decimal string because every
            // value in this map is stored as a string.
            linkedHashMap.put("switch_bi_wallet_version", String.valueOf(PackageUtil.getVersionCode(context)));
            // The raw device id from PhoneDeviceUtil is never put in the map directly; it always
            // goes through WalletReportUtil.maskMiddle first.
            linkedHashMap.put("switch_bi_deviceId", WalletReportUtil.maskMiddle(PhoneDeviceUtil.getUdidValue(context)));
            // The status is one of two fixed strings, so true gives "Open" and false gives
            // "Close".
            if (z) {
                linkedHashMap.put("switch_bi_switch_status", "Open");
            } else {
                linkedHashMap.put("switch_bi_switch_status", "Close");
            }
            // The caller's event id is the event name, so one method serves every switch whose id
            // is passed in.
            WalletHiAnalytics.reportBiEvent(0, str, linkedHashMap);
            LogC.info(TAG, "report Switch Bi, eventId = " + str, false);
        }
    }

    /**
     * Works like reportSwitchBi, with the same checks and the same first five fields, and adds
     * str2 as the scene field.
     */
    public static void reportExtendServiceSwitchBi(Context context, String str, boolean z, String str2) {
        if (context == null) {
            LogC.warn(TAG, "reportAiSwitchBi() context is null.", false);
        } else if (TextUtils.isEmpty(str)) {
            LogC.warn(TAG, "reportAiSwitchBi() eventId is null.", false);
        } else {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("switch_bi_uid", AccountManager.getInstance().getUserId2());
            linkedHashMap.put("switch_bi_deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
            linkedHashMap.put("switch_bi_wallet_version", String.valueOf(PackageUtil.getVersionCode(context)));
            linkedHashMap.put("switch_bi_deviceId", WalletReportUtil.maskMiddle(PhoneDeviceUtil.getUdidValue(context)));
            if (z) {
                linkedHashMap.put("switch_bi_switch_status", "Open");
            } else {
                linkedHashMap.put("switch_bi_switch_status", "Close");
            }
            // str2 is not checked, so a null or empty scene is still put in the map and sent with
            // the event.
            linkedHashMap.put("switch_bi_extend_service_open_scene", str2);
            WalletHiAnalytics.reportBiEvent(0, str, linkedHashMap);
            LogC.info(TAG, "report Switch Bi, eventId = " + str, false);
        }
    }

    // Other names under which callers report a switch.
    public static void reportSwitchState(Context context, String eventId, boolean isOn) { reportSwitchBi(context, eventId, isOn); }
    /**
     * Both of these methods only pass their arguments on, so they keep the same null and empty
     * event id checks.
     */
    public static void reportSwitchBiWithScene(Context context, String eventId, boolean isOn, String scene) { reportExtendServiceSwitchBi(context, eventId, isOn, scene); }
}
