/*
 * Builds beacon analytics records. reportBeaconBi collects account, device, version and pass-group
 * fields into an insertion-ordered map, adds one field depending on the action, and hands the map
 * to WalletHiAnalytics.t under a fixed event id. report and reportEvent pass an event id and text
 * straight through to BaseHianalyticsUtil.h.
 */
package com.huawei.wallet.passcommon.base.beacon.report;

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

    public static final String TAG = "BeaconReportManager";

    public static final String ACTION_SEND_PUSH = "beacon_send_push";

    public static final String ACTION_CLICK_PUSH = "beacon_click_push";

    public static final String reportEventId = "beacon_bi_report_eventid";

    public static void reportBeaconBi(Context ctx, String action, boolean isSuccess, String cardType) {
        if (ctx == null) {
            LogC.j(TAG, "context is null.", false);
            return;
        }
        SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("beacon_bi_uid", AccountManager.getInstance().getUserId());
        map.put("beacon_bi_deviceType", PhoneDeviceUtil.getDeviceModel());
        map.put("beacon_bi_wallet_version", String.valueOf(PackageUtil.i(ctx)));
        map.put("beacon_bi_passgroup", cardType);
        map.put("beacon_bi_deviceId", PhoneDeviceUtil.getDeviceNumber(ctx));
        // Actions other than the two constants add no extra field, and isSuccess is recorded only
        // for the send action.
        if ("beacon_send_push".equals(action)) {
            map.put("beacon_bi_send_push_status", String.valueOf(isSuccess));
        } else if ("beacon_click_push".equals(action)) {
            // The click record stores the current time, formatted to milliseconds by the formatter
            // created above; isSuccess is ignored here.
            map.put("beacon_bi_click_push_time", smf.format(Long.valueOf(System.currentTimeMillis())));
        }
        WalletHiAnalytics.t(0, "beacon_bi_report_eventid", map);
        LogC.j(TAG, "already report Beacon Bi.", false);
    }

    public static void reportEvent(String baseEventId, String text) {
        BaseHianalyticsUtil.h(baseEventId, text);
    }

    /**
     * Behaves exactly like reportEvent, adding one call level and no logic.
     */
    public static void report(String baseEventId, String text) {
        reportEvent(baseEventId, text);
    }
}
