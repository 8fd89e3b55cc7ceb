/*
 * Collects the common fields for PPS banner operation reports and sends a log message with them
 * under one fixed event id. buildCommonParams fills a LinkedHashMap, so keys iterate in put order:
 * startTime, model, version, deviceID, uid. reportLogMessage appends logMsg last and passes the
 * map to WalletHiAnalytics with 0 as the first argument.
 */
package com.huawei.wallet.customview.pps;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class AdDotReportManager {

    public static final String EVENT_ID = "swipe_result_pps_banner_eventid";

    /**
     * Sent as uid when the account returns a null or empty user id.
     */
    public static final String DEFAULT_VALUE = "default";

    /**
     * Reports a log message together with the common device and user parameters.
     *
     * @param context context
     * @param msg message to report
     */
    public static void reportLogMessage(Context context, String msg) {
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("logMsg", msg);
        WalletHiAnalytics.reportOperationEventForVoc(0, EVENT_ID, params);
    }

    // Device id and user id are reported only as hashes.
    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        // Milliseconds since the epoch at the moment the map is built, as a decimal string.
        reportMap.put("startTime", System.currentTimeMillis() + "");
        reportMap.put("model", Build.MODEL);
        reportMap.put("version", PackageUtil.getAppVersion(context) + "");
        String udid = PhoneDeviceUtil.getUdidDefault(context);
        reportMap.put("deviceID", SHA.b(udid));

        String userId = AccountManager.getInstance().getUserId2();
        reportMap.put("uid", TextUtils.isEmpty(userId) ? DEFAULT_VALUE : SHA.b(userId));
        return reportMap;
    }
}
