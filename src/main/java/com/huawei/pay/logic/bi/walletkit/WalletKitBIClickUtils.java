/*
 * Reports a third-party marketing click twice: once as a raw string event and once as a map event
 * holding the same string.
 */
package com.huawei.pay.logic.bi.walletkit;

import android.content.Context;

import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public final class WalletKitBIClickUtils {
    private WalletKitBIClickUtils() {
    }

    public static void thirdClickUpload(Context context, String str) {
        // Builds "timestamp|value". For example, str "abc" at 1700000000000 ms gives
        // "1700000000000|abc", and a null str appends "null".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(System.currentTimeMillis());
        stringBuffer.append('|');
        stringBuffer.append(str);
        WalletHiAnalytics.onBIEvent(0, "wallet_third_marketing_click_bi", stringBuffer.toString());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("event_result_des", stringBuffer.toString());
        WalletHiAnalytics.onBIEvent(1, "wallet_third_click", linkedHashMap);
    }
}
