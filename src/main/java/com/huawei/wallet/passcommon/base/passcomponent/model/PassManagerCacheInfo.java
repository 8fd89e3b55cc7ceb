/*
 * Pairs an int cache id with an IPassManagerImpl instance so the two can be stored and looked up
 * together.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

public class PassManagerCacheInfo {
    /**
     * Defaults to 0 when never set.
     */
    private int cacheId;
    /**
     * Holds a reference to the manager and not a copy; it stays null until set.
     */
    private IPassManagerImpl iPassManager;

    public int getCacheId() {
        return this.cacheId;
    }

    public IPassManagerImpl getiPassManager() {
        return this.iPassManager;
    }

    public void setCacheId(int cacheId) {
        this.cacheId = cacheId;
    }

    public void setiPassManager(IPassManagerImpl iPassManager) {
        this.iPassManager = iPassManager;
    }
}
