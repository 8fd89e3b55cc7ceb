/*
 * Holds the key strings used for pass-share log events and sends pass-rebate reports in two forms.
 * reportPassRebateBi sends a BI event carrying the wallet version, pass type, activity type,
 * rebate type and device number. reportPassRebateLog writes a plain key/value log line through
 * BaseHianalyticsUtil. Neither method keeps state, so they can be called in any order.
 */
package com.huawei.wallet.pass.share.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class PassRebateReportManager {
    public static final String PASS_SHARE_MENU_KEY = "WalletPassShare_activityShare";

    public static final String PASS_SHARE_OPERATION_KEY = "WalletPassShare_Operation";

    public static final String PASS_SHARE_OPERATION_WEIXIN_KEY = "WalletPassShare_weixin";

    public static final String PASS_SHARE_OPERATION_EMAIL_KEY = "WalletPassShare_email";

    public static final String PASS_SHARE_OPERATION_MESSAGE_KEY = "WalletPassShare_message";

    public static final String PASS_SHARE_OPERATION_LEAVE_MESSAGE_KEY = "WalletPassShare_leavemessage";

    public static final String PASS_SHARE_SEND_KEY = "WalletPassShare_send";

    public static final String PASS_SHARE_SAVE_KEY = "WalletPassShare_receive";

    /**
     * Common start of each pass-share key above, e.g. "WalletPassShare_" + "send" gives
     * PASS_SHARE_SEND_KEY.
     */
    public static final String REPORT_PREFIX = "WalletPassShare_";

    public static final String FAIL = "001";

    /**
     * A null context returns before anything is built or sent. A RuntimeException thrown while
     * gathering fields or sending is caught and only logged, so callers never see it and get no
     * sign that the report was lost.
     */
    public static void reportPassRebateBi(Context context, String rebateType, String passType, String activityType) {
        try {
            if (context == null) {
                LogC.e("RebateReportManager", "context is null.", false);
                return;
            }

            // Insertion order fixes the field order in the event; null argument values are put as
            // they are.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("pass_rebate_bi_wallet_version", String.valueOf(PackageUtil.getVersionCode(context)));
            map.put("pass_rebate_bi_passtype", passType);
            map.put("pass_rebate_bi_activity_type", activityType);
            map.put("pass_rebate_bi_rebate_type", rebateType);
            map.put("pass_rebate_bi_deviceId", PhoneDeviceUtil.getDeviceNumber(context));
            WalletHiAnalytics.onBIEvent(0, "pass_rebate_bi_report_eventid", map);
        } catch (RuntimeException e) {
            LogC.e("RebateReportManager", "reportPassRebateBi RuntimeException", false);
        }
    }

    /**
     * Passes key and value straight through, with no null check, no try/catch and no formatting.
     */
    public static void reportPassRebateLog(String key, String value) {
        BaseHianalyticsUtil.reportLog(key, value);
    }

}
