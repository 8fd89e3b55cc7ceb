/*
 * Carries optional settings for one collected-info entry: a cache key number and two booleans
 * about server involvement. Each has a chaining method that returns this and a plain setter, so
 * the values can be built inline.
 */
package com.huawei.nfc.carrera.logic.privacy;

public class CollectedPersonalExtra {
    /**
     * Starts at -1, which no CacheKey value uses (they run 0–3 and 10–15), so the default stays
     * apart from every real key; cacheKey(int) accepts any int and does not check it against the
     * enum.
     */
    private int cacheKey = -1;
    private boolean resultOfServerInterface = false;
    /**
     * Both flags start false, so a new extra claims neither a server result nor a transfer until
     * one is set.
     */
    private boolean transferToServer = false;

    public CollectedPersonalExtra cacheKey(int cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public int getCacheKey() {
        return this.cacheKey;
    }

    public boolean isResultOfServerInterface() {
        return this.resultOfServerInterface;
    }

    public boolean isTransferToServer() {
        return this.transferToServer;
    }

    public CollectedPersonalExtra resultOfServerInterface(boolean resultOfServerInterface) {
        this.resultOfServerInterface = resultOfServerInterface;
        return this;
    }

    public void setCacheKey(int cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setResultOfServerInterface(boolean resultOfServerInterface) {
        this.resultOfServerInterface = resultOfServerInterface;
    }

    public void setTransferToServer(boolean transferToServer) {
        this.transferToServer = transferToServer;
    }

    public CollectedPersonalExtra transferToServer(boolean transferToServer) {
        this.transferToServer = transferToServer;
        return this;
    }
}
