/*
 * Sends wallet BI events. reportPassRebate packs the app version code, the three caller-supplied
 * types and the device id into a map under one event id. reportHianalytics forwards an event id
 * and value straight to BaseHianalyticsUtil. The SHARE_ constants are event names that all begin
 * with SHARE_PREFIX.
 */
package com.huawei.wallet.passcommon.common.share.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class PassRebateReportManager {
    public static final String EVENT_ID = "pass_rebate_bi_report_eventid";
    public static final String REPORT_CODE_DEFAULT = "001";
    public static final String SHARE_ACTIVITY = "WalletPassShare_activityShare";
    public static final String SHARE_EMAIL = "WalletPassShare_email";
    public static final String SHARE_LEAVE_MESSAGE = "WalletPassShare_leavemessage";
    public static final String SHARE_MESSAGE = "WalletPassShare_message";
    public static final String SHARE_OPERATION = "WalletPassShare_Operation";
    public static final String SHARE_PREFIX = "WalletPassShare_";
    public static final String SHARE_RECEIVE = "WalletPassShare_receive";
    public static final String SHARE_SEND = "WalletPassShare_send";
    public static final String SHARE_WEIXIN = "WalletPassShare_weixin";
    public static final String TAG = "RebateReportManager";

    /**
     * A null context is logged and the method returns with nothing sent. Any RuntimeException from
     * building or sending is caught and logged, so a reporting failure never reaches the caller.
     * The caller's strings are stored without null checks.
     */
    public static void reportPassRebate(Context context, String rebateType, String passType, String activityType) {
        try {
            if (context == null) {
                LogC.error(TAG, "context is null.", false);
                return;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("pass_rebate_bi_wallet_version", String.valueOf(PackageUtil.getVersionCode(context)));
            linkedHashMap.put("pass_rebate_bi_passtype", passType);
            linkedHashMap.put("pass_rebate_bi_activity_type", activityType);
            linkedHashMap.put("pass_rebate_bi_rebate_type", rebateType);
            linkedHashMap.put("pass_rebate_bi_deviceId", PhoneDeviceUtil.getUdidValue(context));
            WalletHiAnalytics.reportBiEvent(0, EVENT_ID, linkedHashMap);
        } catch (RuntimeException e) {
            LogC.error(TAG, "reportPassRebateBi RuntimeException", false);
        }
    }

    /**
     * Passes both arguments through with no validation or logging.
     */
    public static void reportHianalytics(String eventId, String eventValue) {
        BaseHianalyticsUtil.reportEvent(eventId, eventValue);
    }
}
