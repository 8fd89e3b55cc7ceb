package com.huawei.openalliance.ad.ppskit.inter.listeners;

/**
 * call back listener for Ad operation
 */
public interface AdCallbackListener {

    /**
     * Ad operation is successfully finished.
     */
    void onFinish();

    /**
     * Ad operation has failed.
     * 
     * @param reason fail reason
     */
    void onFail(String reason);
}
