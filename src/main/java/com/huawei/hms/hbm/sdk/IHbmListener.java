package com.huawei.hms.hbm.sdk;

/**
 * Receives the result of an asynchronous HbmSdkService call.
 */
public interface IHbmListener<T> {
    void onResult(HbmResult<T> result);
}
