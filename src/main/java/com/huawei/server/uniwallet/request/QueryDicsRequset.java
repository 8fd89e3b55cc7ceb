package com.huawei.server.uniwallet.request;

/**
 * Query of a server dictionary: its name and, optionally, one item of it.
 */
public class QueryDicsRequset extends BaseLibCardServerBaseRequest {
    private String dicName;
    private String itemName;
    private boolean virtualCard;
    private boolean enableDefault;
    private boolean featuredCoupon;
    private boolean scheduled;
    private boolean needGlobalLock;
    private boolean useCache = true;

    public String getDicName() {
        return this.dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isVirtualCard() {
        return this.virtualCard;
    }

    public void setVirtualCard(boolean virtualCard) {
        this.virtualCard = virtualCard;
    }

    public boolean isEnableDefault() {
        return this.enableDefault;
    }

    public void setEnableDefault(boolean enableDefault) {
        this.enableDefault = enableDefault;
    }

    public boolean isFeaturedCoupon() {
        return this.featuredCoupon;
    }

    public void setFeaturedCoupon(boolean featuredCoupon) {
        this.featuredCoupon = featuredCoupon;
    }

    /**
     * Scheduled queries run on the scheduled pool.
     */
    public boolean isScheduled() {
        return this.scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    /**
     * Queries that ask for the global lock run one at a time during the first seconds after start.
     */
    public boolean isNeedGlobalLock() {
        return this.needGlobalLock;
    }

    public void setNeedGlobalLock(boolean needGlobalLock) {
        this.needGlobalLock = needGlobalLock;
    }

    /**
     * False asks for the server's answer even when the local dictionary cache holds the names.
     */
    public boolean isUseCache() {
        return this.useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setNeedCache(boolean needCache) {
        setUseCache(needCache);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        setUseCache(cacheEnabled);
    }

    /** A forced query goes to the server whatever the cache holds. */
    public boolean isForceQuery() {
        return !this.useCache;
    }
}
