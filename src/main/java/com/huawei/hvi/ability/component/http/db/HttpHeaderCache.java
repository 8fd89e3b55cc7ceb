/*
 * Holds the cached Last-Modify and Expires header values of one HTTP response, tied to its cache
 * key. HttpHeaderCacheManager stores it as a JsonBean and looks it up by that key.
 */
package com.huawei.hvi.ability.component.http.db;

import com.huawei.hvi.ability.component.json.JsonBean;

/**
 * 缓存的Http响应头信息
 */
public class HttpHeaderCache extends JsonBean {
    /**
     * 缓存键
     */
    private String cacheKey;
    /**
     * Last-Modify 头的值
     */
    private String lastModify;
    /**
     * Expires 头的值
     */
    private String expires;

    public HttpHeaderCache() {
    }

    /**
     * The key-only constructor leaves both header values null until their setters are called.
     */
    public HttpHeaderCache(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public HttpHeaderCache(String cacheKey, String lastModify, String expires) {
        this.cacheKey = cacheKey;
        this.lastModify = lastModify;
        this.expires = expires;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }
}
