/*
 * Builds and sends membership card analytics events. createBaseParams fills a fresh map with
 * request id, timestamp, user id and phone model. Each report method starts from that map and adds
 * its own keys from MembershipCardHiAnalyticsKeys. It then logs the event id and passes the map to
 * WalletHiAnalytics.reportEvent with type 0. Calls share no state, since every call builds a new
 * map.
 */
package com.huawei.wallet.logic.bi;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.LinkedHashMap;

public class MembershipCardHiAnalyticsUtil {
    public static final String logTag = "MembershipCardHiAnalyticsUtil";
    /**
     * Passed as the first argument to reportEvent by every report method in this class.
     */
    public static final int defaultType = 0;

    /**
     * A LinkedHashMap keeps insertion order, so the base keys come first in the order put here,
     * followed by whatever the caller adds.
     */
    public static LinkedHashMap<String, String> createBaseParams(Context context) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        String requestId = ExpandReportUtil.getInstance().getRequestId();
        // The timestamp is taken when the map is built, just before the event is sent, and carries
        // milliseconds.
        String logTime = TimeUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss.SSS");
        String userId = AccountManager.getInstance().getUserId(context);

        eventMap.put(MembershipCardHiAnalyticsKeys.requestId, requestId);
        eventMap.put(MembershipCardHiAnalyticsKeys.logTime, logTime);
        eventMap.put(MembershipCardHiAnalyticsKeys.userId, userId);
        eventMap.put(MembershipCardHiAnalyticsKeys.phoneModel, PhoneDeviceUtil.getPhoneModel());//"phone_model" get phone model
        return eventMap;
    }

    public static void reportForEvent(Context context, String eventId, String organizationName, String membershipCardType) {
        LinkedHashMap<String, String> eventMap = createBaseParams(context);

        // LinkedHashMap accepts null values, so a null organization name or card type is stored as
        // null rather than rejected here.
        eventMap.put(MembershipCardHiAnalyticsKeys.organizationName, organizationName);
        eventMap.put(MembershipCardHiAnalyticsKeys.membershipCardType, membershipCardType);

        LogC.log(logTag, "onReportForEvent eventId:" + eventId, false);
        WalletHiAnalytics.reportEvent(defaultType, eventId, eventMap);
    }

    public static void reportForEventResult(Context context, String eventId, String organizationName, String membershipCardType, String status, String result) {
        LinkedHashMap<String, String> eventMap = createBaseParams(context);

        eventMap.put(MembershipCardHiAnalyticsKeys.organizationName, organizationName);
        eventMap.put(MembershipCardHiAnalyticsKeys.membershipCardType, membershipCardType);
        // The map holds the same entries as in reportForEvent, plus the status and result, which
        // are put after the card fields.
        eventMap.put(MembershipCardHiAnalyticsKeys.status, status);
        eventMap.put(MembershipCardHiAnalyticsKeys.result, result);

        LogC.log(logTag, "onReportForEventResult eventId:" + eventId, false);
        WalletHiAnalytics.reportEvent(defaultType, eventId, eventMap);
    }

    public static void reportVisitPagePv(Context context, String viewId) {
        LinkedHashMap<String, String> eventMap = createBaseParams(context);

        eventMap.put(MembershipCardHiAnalyticsKeys.viewId, viewId);

        // The event id is fixed to pagePv, so only the viewId entry tells which page was visited.
        LogC.log(logTag, "onReportForVisitPagePV eventId:" + MembershipCardHiAnalyticsConstant.EventId.pagePv, false);
        WalletHiAnalytics.reportEvent(defaultType, MembershipCardHiAnalyticsConstant.EventId.pagePv, eventMap);
    }
}
