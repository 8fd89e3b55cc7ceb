/*
 * Request to clear a cached activation entry, built in one step from pass type, cache key, cache
 * value, cache tag and an int status. There is no no-argument constructor, so every instance
 * receives all five values up front. Each value can still be changed later through its setter.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ClearActivateCacheRequest extends BaseLibCardServerBaseRequest
{
    public String cacheKey;
    public String cacheTag;
    public String cacheValue;
    public String passType;
    public int status;
    
    /**
     * Stores the arguments without checks. Key, value and tag are all strings, so swapping two of
     * them compiles and goes unnoticed.
     */
    public ClearActivateCacheRequest(final String passType, final String cacheKey, final String cacheValue, final String cacheTag, final int status) {
        this.passType = passType;
        this.cacheKey = cacheKey;
        this.cacheValue = cacheValue;
        this.cacheTag = cacheTag;
        this.status = status;
    }
    
    public String getCacheKey() {
        return this.cacheKey;
    }
    
    public String getCacheTag() {
        return this.cacheTag;
    }
    
    public String getCacheValue() {
        return this.cacheValue;
    }
    
    public void setCacheKey(final String cacheKey) {
        this.cacheKey = cacheKey;
    }
    
    public void setCacheTag(final String cacheTag) {
        this.cacheTag = cacheTag;
    }
    
    public void setCacheValue(final String cacheValue) {
        this.cacheValue = cacheValue;
    }
    
    public String getPassType() {
        return this.passType;
    }
    
    /**
     * Returns status exactly as passed in. This class gives the int no named values or range.
     */
    public int getStatus() {
        return this.status;
    }
    
    public void setPassType(final String passType) {
        this.passType = passType;
    }
    
    public void setStatus(final int status) {
        this.status = status;
    }
}
