/*
 * Receives an error message string through its single onError callback.
 */
package com.huawei.openalliance.ad.ppskit;

public interface CallbackStore {

    void onError(String errorMsg);
}
