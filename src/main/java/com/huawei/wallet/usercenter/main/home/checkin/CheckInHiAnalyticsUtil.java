/*
 * Sends one check-in analytics event twice, first through onEvent with the user-id parameter map
 * and then through onReportEvent with the base device map, each merged with the builder's fields,
 * and finally flushes with onReport.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class CheckInHiAnalyticsUtil extends CheckInHiAnalyticsUtilBase {
    public static void report(String eventId, CheckInHiAnalyticsUtilBase.ReportBuilder reportBuilder) {
        LinkedHashMap<String, String> uidParams = getUidParams();
        // put replaces existing keys, so a builder field with the same name as a base key such as
        // "time" overrides the base value.
        mergeBuilderInto(uidParams, reportBuilder);
        WalletHiAnalytics.onEvent(1, eventId, uidParams);
        LinkedHashMap<String, String> baseParams = getBaseParams();
        mergeBuilderInto(baseParams, reportBuilder);
        WalletHiAnalytics.onReportEvent(0, eventId, baseParams);
        WalletHiAnalytics.onReport();
    }

    private static void mergeBuilderInto(LinkedHashMap linkedHashMap, CheckInHiAnalyticsUtilBase.ReportBuilder reportBuilder) {
        // A null map, builder or built map only logs a warning and leaves the map unchanged, so
        // the event is still sent with just the base parameters.
        if (linkedHashMap == null || reportBuilder == null || reportBuilder.build() == null) {
            LogC.w("checkIn", "map == null || builder == null || builder.build() == null");
            return;
        }
        LinkedHashMap<String, String> build = reportBuilder.build();
        if (build != null) {
            // Only String keys are copied; a key of any other type would be skipped.
            for (Object next : build.keySet()) {
                if (next instanceof String) {
                    linkedHashMap.put(next, build.get(next));
                }
            }
        }
    }
}
