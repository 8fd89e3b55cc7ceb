/*
 * Builds and sends one analytics event about beacon push messages, and passes plain log events
 * through to a shared reporting helper. The event map always holds the same five identity fields
 * (account id, device type, wallet version code, pass group, device id). One extra field is added
 * depending on the report type: the send status for a send-push report, or a millisecond timestamp
 * for a click-push report.
 */
package com.huawei.wallet.beacon.report;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class BeaconReportManager {
    public static final String BEACON_REPORT_TYPE_CLICK_PUSH = "beacon_click_push";
    public static final String BEACON_REPORT_TYPE_SEND_PUSH = "beacon_send_push";

    /**
     * A null context is logged and ignored, so nothing is reported. The status flag is only used
     * for send-push reports. Any other report type value still sends the event, just without the
     * extra field.
     */
    public static void reportBeaconBi(Context context, String beaconReportType, boolean status, String passGroup) {
        if (context == null) {
            LogC.e("BeaconReportManager", "context is null.", false);
            return;
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("beacon_bi_uid", AccountManager.getInstance().getAccountId());
        map.put("beacon_bi_deviceType", PhoneDeviceUtil.getDeviceType());
        map.put("beacon_bi_wallet_version", String.valueOf(PackageUtil.getVersionCode(context)));
        map.put("beacon_bi_passgroup", passGroup);
        map.put("beacon_bi_deviceId", PhoneDeviceUtil.getDeviceNumber(context));
        // This literal has the same value as BEACON_REPORT_TYPE_SEND_PUSH.
        if ("beacon_send_push".equals(beaconReportType)) {
            map.put("beacon_bi_send_push_status", String.valueOf(status));
        } else if (BEACON_REPORT_TYPE_CLICK_PUSH.equals(beaconReportType)) {
            map.put("beacon_bi_click_push_time", sf.format(Long.valueOf(System.currentTimeMillis())));
        }
        // The event id is fixed, so send and click reports share it and are told apart only by
        // which extra key is present.
        WalletHiAnalytics.onBIEvent(0, "beacon_bi_report_eventid", map);
        LogC.e("BeaconReportManager", "already report Beacon Bi.", false);
    }

    public static void reportBeaconLog(String eventType, String eventStr) {
        BaseHianalyticsUtil.reportLog(eventType, eventStr);
    }
}
