/*
 * Pairs an int cache id with one IPassManagerImpl instance, so a manager can be stored and looked
 * up by that id.
 */
package com.huawei.wallet.base.pass.model;

import com.huawei.wallet.base.pass.IPassManagerImpl;

public class PassManagerCacheInfo {
    private int cacheId;

    private IPassManagerImpl iPassManager;

    public int getCacheId() {
        return this.cacheId;
    }

    public void setCacheId(int cacheId) {
        this.cacheId = cacheId;
    }

    /**
     * The accessor names keep the lowercase i after get and set, so any name-based or bean-style
     * lookup must use exactly this spelling.
     */
    public IPassManagerImpl getiPassManager() {
        return this.iPassManager;
    }

    public void setiPassManager(IPassManagerImpl iPassManager) {
        this.iPassManager = iPassManager;
    }
}
