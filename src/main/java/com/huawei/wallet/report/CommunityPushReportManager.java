/*
 * Reports community push sends and clicks to analytics. reportCommunityPush screens the inputs,
 * then reportPushEvent builds an insertion-ordered map of time, device model, service card id and
 * an event-specific result, and sends it under one fixed event id.
 */
package com.huawei.wallet.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class CommunityPushReportManager {
    public static final String LOG_TAG = "CommunityPushReportManager";

    public static final String EVENT_ID = "community_push_report_eventid";

    public static final String SEND_PUSH = "send_push";

    public static final String CLICK_PUSH = "click_push";

    public static final String COME_FROM_COMMUNITY_PUSH = "come_from_community_push";

    /**
     * A null context stops here and nothing is reported. An empty service card id is only logged
     * and is still reported as given.
     */
    public void reportCommunityPush(Context context, String eventCode, String serviceCardId) {
        if (context == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "context is null.", false);
            return;
        }
        if (TextUtils.isEmpty(serviceCardId)) {
            LogC.infoWithFlag(LOG_TAG, "servicecardId is null.", false);
        }
        reportPushEvent(eventCode, serviceCardId);
    }

    public final void reportPushEvent(String eventCode, String serviceCardId) {
        // A new formatter is made on each call; it uses the device's default time zone and locale
        // and stamps the time to the millisecond.
        Format df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("community_push_report_time", df.format(Long.valueOf(System.currentTimeMillis())));
        reportMap.put("community_push_report_deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        reportMap.put("community_push_report_servicecardId", serviceCardId);
        // Only SEND_PUSH and CLICK_PUSH add a result entry, each under its own key. Any other code
        // is reported with just the three common fields.
        if (SEND_PUSH.equals(eventCode)) {
            reportMap.put("community_push_report_send_push_result", "send_push_success");
        } else if (CLICK_PUSH.equals(eventCode)) {
            reportMap.put("community_push_report_click_push_result", "click_push_success");
        }
        WalletHiAnalytics.reportBiEvent(0, EVENT_ID, reportMap);
    }
}
