package com.huawei.pay.util;

import com.huawei.pay.framework.PayDataStore;

/**
 * Checks and shared state of the pay screens: whether they show an action bar, whether a user id
 * names a known account, and the callers waiting for pay results.
 */
public final class CommonUtils {
    public static final PayDataStore resultHolder = AppEnvironment.dataStore;

    private CommonUtils() {
    }

    public static boolean isActionBarStyle() {
        return AppEnvironment.isActionBarEnabled();
    }

    public static boolean isValidUserId(String userId) {
        return AppEnvironment.isAccountIdValid(userId);
    }
}
