/*
 * Keeps a single lazily created instance that writes each market log entry for pass dynamic
 * updates as one log line.
 */
package com.huawei.wallet.base.pass.logic.passdynamic;

import com.huawei.wallet.commonbase.log.LogC;

public class PassDynamicUpdateTimeManager {
    private static volatile PassDynamicUpdateTimeManager instance = null;
    private static final byte[] lock = new byte[0];

    /**
     * Double-checked locking: the volatile field and the lock ensure that only the first caller
     * creates the instance.
     */
    public static PassDynamicUpdateTimeManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PassDynamicUpdateTimeManager();
                }
            }
        }
        return instance;
    }

    private PassDynamicUpdateTimeManager() {
        LogC.i("PassDynamicUpdateTimeManager_TAG", "construction time manager", false);
    }

    public void noteMarketLogInfo(String timeKey, String method) {
        LogC.i("PassDynamicUpdateTimeManager_TAG", "MarketLog | " + timeKey + " | " + method, false);
    }
}
