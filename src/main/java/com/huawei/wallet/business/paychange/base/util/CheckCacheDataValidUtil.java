/*
 * Stores and checks cache timestamps kept in MutilPayChangeSPUtil under a key the caller chooses.
 */
package com.huawei.wallet.business.paychange.base.util;

import com.huawei.wallet.logic.down.BaseCommonContext;

public class CheckCacheDataValidUtil {
    public static final long CACHE_EXPIRE_MS = 60 * 60 * 1000L;

    /**
     * Valid when the saved time lies within timeMs of now in either direction. A key never written
     * reads as 0, so it is stale.
     */
    public static boolean isCacheValid(String spName, long timeMs) {
        long spTime = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext().getApplicationContext()).getLong("", spName, 0L);
        return Math.abs(System.currentTimeMillis() - spTime) <= timeMs;
    }

    public static void updateCacheTime(String spName) {
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext().getApplicationContext()).putLong("", spName, System.currentTimeMillis());
    }
}
