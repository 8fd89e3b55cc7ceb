/*
 * Forwards DCEP analytics events with ordered parameter maps to WalletHiAnalytics; reportEvent
 * sends an empty map, and reportParamsImmediately calls onEventImmediately instead of onEvent.
 */
package com.huawei.wallet.dcep.base.util;

import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class DcepReportUtil
{
    public static void reportEvent(final String s) {
        reportEventWithParams(s, new LinkedHashMap<String, String>());
    }

    public static void reportEventWithParams(final String s, final LinkedHashMap<String, String> linkedHashMap) {
        WalletHiAnalytics.onEvent(0, s, linkedHashMap);
    }

    public static void reportParamsImmediately(final String s, final LinkedHashMap<String, String> linkedHashMap) {
        WalletHiAnalytics.onEventImmediately(0, s, linkedHashMap);
    }
}
