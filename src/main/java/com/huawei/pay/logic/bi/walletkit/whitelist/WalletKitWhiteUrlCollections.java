/*
 * Holds the built-in whitelist of pay URLs in a map keyed by the exact URL string, filled once
 * when the class loads with a single entry. Lookups never change the map.
 */
package com.huawei.pay.logic.bi.walletkit.whitelist;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WalletKitWhiteUrlCollections {
    public static final String TAG = "WalletKitWhiteUrlCollections";
    /**
     * The map is concurrent, so lookups from pool threads and JavaScript threads need no locking.
     * Keys equal each entry's getUrl value.
     */
    public static Map<String, WalletKitWhiteRequestBean> whiteRequests = new ConcurrentHashMap<>();

    public static WalletKitWhiteRequestBean findRequestBean(String url) {
        // An empty or null URL logs an error and returns null rather than touching the map.
        if (TextUtils.isEmpty(url)) {
            LogC.error(TAG, "url is empty", false);
            return null;
        }
        // Matching is exact and case-sensitive: only a string equal to the stored host is found,
        // and any longer URL built on it is not.
        if (whiteRequests.containsKey(url)) {
            return whiteRequests.get(url);
        }
        return null;
    }

    static {
        WalletKitWhiteRequestBean whiteNameRequest = new WalletKitWhiteRequestBean();
        whiteNameRequest.setType("sysinfor");
        whiteNameRequest.setKey("thirdPayMTimeUrl");
        whiteNameRequest.setUrl("m.partner-shop.example");
        whiteRequests.put(whiteNameRequest.getUrl(), whiteNameRequest);
    }
}
