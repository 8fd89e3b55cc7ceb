/*
 * Turns a market-channel bean into a flat map of analytics fields and sends it as the
 * "action_wallet_enter_from" event. reportDiffMarketChannel calls buildReportParams, which copies
 * six bean fields under report key names and adds the device model, the app version code and a
 * fixed product form. The last three fields go through mapSourceCode and nullToEmpty. The same map
 * is sent to both the BI and the operation channel, and then a report flush is scheduled.
 */
package com.huawei.wallet.passcommon.common.share.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.passcommon.common.share.model.DiffMarketChannelBean;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class DiffMarketChannelReportManager {
    public static final String TAG = "DiffMarketChannelReportManager";

    /**
     * The LinkedHashMap's insertion order fixes the field order of the report. A null context or
     * bean gives an empty map, not null.
     */
    public static LinkedHashMap<String, String> buildReportParams(Context context, DiffMarketChannelBean diffMarketChannelBean) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
        if (context == null || diffMarketChannelBean == null) {
            LogC.error(TAG, "context or bean is null.", false);
            return linkedHashMap;
        }
        // These six bean values are copied as they are, so a null getter result is stored as null;
        // only the last two fields pass through nullToEmpty.
        linkedHashMap.put("service", diffMarketChannelBean.getChannelId());
        linkedHashMap.put("action", diffMarketChannelBean.getChannelName());
        linkedHashMap.put("activityCode", diffMarketChannelBean.getChannelType());
        linkedHashMap.put("mainChannel", diffMarketChannelBean.getChannelCode());
        linkedHashMap.put("subChannel", diffMarketChannelBean.getChannelTag());
        linkedHashMap.put("extend", diffMarketChannelBean.getChannelLink());
        linkedHashMap.put("phone_type", PhoneDeviceUtil.getDefaultPhoneModel());
        linkedHashMap.put("client_version", String.valueOf(PackageUtil.getVersionCode(context)));
        linkedHashMap.put("productForm", "1");
        // The channel status is turned into a source code, so a status of "Push" is reported as
        // "3".
        linkedHashMap.put("source", mapSourceCode(diffMarketChannelBean.getChannelStatus()));
        linkedHashMap.put("cp_package_name", nullToEmpty(diffMarketChannelBean.getChannelSource()));
        linkedHashMap.put("pushTaskId", nullToEmpty(diffMarketChannelBean.getChannelExtra()));
        return linkedHashMap;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as "".
     */
    public static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Labels are matched case-sensitively: "App" gives "4", "Push" gives "3" and "H5" gives "2".
     * Any other non-empty value, such as "app", is passed through unchanged, and null becomes "".
     */
    public static String mapSourceCode(String source) {
        if ("App".equals(source)) {
            return "4";
        }
        if ("Push".equals(source)) {
            return "3";
        }
        if ("H5".equals(source)) {
            return "2";
        }
        return nullToEmpty(source);
    }

    public static void reportDiffMarketChannel(Context context, DiffMarketChannelBean diffMarketChannelBean) {
        // Nothing checks whether the map is empty, so a null context or bean still produces an
        // event, just with no fields.
        LinkedHashMap buildReportParams = buildReportParams(context, diffMarketChannelBean);
        LogC.info(TAG, "reportPassRebateBi.", false);
        WalletHiAnalytics.reportBiEvent(0, "action_wallet_enter_from", buildReportParams);
        WalletHiAnalytics.reportOperationEvent(0, "action_wallet_enter_from", buildReportParams);
        WalletHiAnalytics.scheduleReport();
    }
}
