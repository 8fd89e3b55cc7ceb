package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * A stored file of an ad's content (image or video) and the cache it sits in.
 */
public class ContentResource {
    /** Which cache holds the file, e.g. the normal or the permanent one. */
    private String cacheType;

    public String getCacheType() {
        return cacheType;
    }
}
