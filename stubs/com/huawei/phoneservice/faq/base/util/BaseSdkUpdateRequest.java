/*
 * Stand-in for the customer service SDK's listener for a refreshed SDK value (such as the
 * access token), carrying the data to retry with.
 */
package com.huawei.phoneservice.faq.base.util;

public abstract class BaseSdkUpdateRequest<T> {
    private final T cacheData;

    public BaseSdkUpdateRequest(T cacheData) {
        this.cacheData = cacheData;
    }

    public T getCacheData() {
        return cacheData;
    }

    public abstract void onCallback(String sdkCode, String errMsg, String phoneErrCode, T cacheData);
}
