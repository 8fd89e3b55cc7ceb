package com.huawei.wallet.util;

import com.huawei.wallet.logic.account.AccountManager;

/**
 * The cached access token of the signed-in account.
 */
public final class HwATRefreshManager {
    private static final HwATRefreshManager INSTANCE = new HwATRefreshManager();

    private HwATRefreshManager() {
    }

    public static HwATRefreshManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the token and its time, so the next request fetches a fresh one.
     */
    public void deleteATInfoCache() {
        AccountManager.getInstance().getAccountInfo2().setAccessToken(null);
        AccountManager.atUpdateTime.set(0);
    }
}
