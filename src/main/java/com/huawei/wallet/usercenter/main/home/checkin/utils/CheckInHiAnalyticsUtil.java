/*
 * Sends one check-in analytics event to two channels by merging the builder's fields over fresh
 * base maps. The BI event gets the base map that carries the hashed account id. The chart event
 * gets the base map without it. After both are queued, WalletHiAnalytics.onReport is called.
 */
package com.huawei.wallet.usercenter.main.home.checkin.utils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class CheckInHiAnalyticsUtil extends CheckInHiAnalyticsUtilBase {
    public static final String CALENDAR_CLICK_ITEM = "calendar_click_item";
    public static final String CALENDAR_CLICK_LONG_ITEM = "calendar_click_long_item";
    public static final String CALENDAR_CLICK_SHARE = "calendar_click_share";
    public static final String CALENDAR_DETAILS_CLICK_EDIT = "calendar_details_click_edit";
    public static final String CALENDAR_DETAILS_CLICK_SHARE = "calendar_details_click_share";
    public static final String CALENDAR_DETAILS_CLICK_TIPS = "calendar_details_click_tips";
    public static final String CALENDAR_EDIT_CLICK_TIPS = "calendar_edit_click_tips";
    public static final String CALENDAR_EDIT_SET_FACE = "calendar_edit_set_face";
    public static final String CALENDAR_SET_TIME = "calendar_set_time";
    public static final String CHECK_IN_CLICK_CALENDAR = "check_in_click_calendar";
    public static final String CHECK_IN_CLICK_FACE = "check_in_face";
    public static final String CHECK_IN_CLICK_SHARE = "check_in_click_share";
    public static final String CHECK_IN_CLICK_SLOGAN = "check_in_click_slogan";
    public static final String CHECK_IN_CLICK_TOADY = "check_in_click_today";
    public static final String CHECK_IN_LONG_CLICK_TODAY = "check_in_long_click_today";
    public static final String CHECK_IN_PLAYER = "check_in_player";
    public static final String CHECK_IN_PLAYER_CLICK = "check_in_player_click";
    public static final String CHECK_IN_SLOGAN_EDIT = "check_in_slogan_edit";
    public static final String TAG_COMMON = "checkIn";

    public CheckInHiAnalyticsUtil() {
    }

    /**
     * Builds two separate maps so that uid reaches only the BI event. Builder keys overwrite base
     * keys of the same name: for example, a builder entry "time" replaces the base timestamp. With
     * a null builder, both events still go out carrying only the base fields.
     */
    public static void onReport(String actionId, CheckInHiAnalyticsUtilBase.ReportBuilder builder) {
        LinkedHashMap<String, String> inToReport = getBaseReport();
        mergeBuilderInto(inToReport, builder);
        WalletHiAnalytics.onBIEvent(1, actionId, inToReport);

        LinkedHashMap<String, String> inToReport2 = getBaseReportNoUid();
        mergeBuilderInto(inToReport2, builder);
        WalletHiAnalytics.onOperationEventForChart(0, actionId, inToReport2);

        WalletHiAnalytics.onReport();
    }

    /**
     * Copies every String key of the builder's map into outToContent, replacing values already
     * there. A null map or builder leaves outToContent unchanged and only logs.
     */
    private static void mergeBuilderInto(LinkedHashMap outToContent, CheckInHiAnalyticsUtilBase.ReportBuilder inBuilder) {
        if (outToContent == null || inBuilder == null || inBuilder.build() == null) {
            LogC.i("checkIn", "map == null || builder == null || builder.build() == null");
            return;
        }
        LinkedHashMap<String, String> typeBuilder = inBuilder.build();
        if (typeBuilder != null) {
            for (Object key : typeBuilder.keySet()) {
                // The target map is raw-typed, so each key is checked to be a String before it is
                // put.
                if (key instanceof String) {
                    outToContent.put(key, typeBuilder.get(key));
                }
            }
        }
    }
}
