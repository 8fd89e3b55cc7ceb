// Stand-in for com.alipay.android.app.statistic.cache.StatisticCache (the Alipay mobile cashier
// SDK, a payment app that is not rebuilt): flags the cashier keeps per trade.
package com.alipay.android.app.statistic.cache;

import java.util.HashMap;
import java.util.Map;

public final class StatisticCache {
    private static final Map<String, Boolean> VALUES = new HashMap<>();

    private StatisticCache() {
    }

    public static synchronized void putValue(int bizId, String key, boolean value) {
        VALUES.put(bizId + "|" + key, value);
    }

    public static synchronized boolean getBoolean(int bizId, String key) {
        Boolean value = VALUES.get(bizId + "|" + key);
        return value != null && value;
    }
}
