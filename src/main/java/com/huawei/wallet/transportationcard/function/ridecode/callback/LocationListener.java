package com.huawei.wallet.transportationcard.function.ridecode.callback;

/**
 * 定位的监听器
 */
public interface LocationListener {

    /**
     * 定位中
     */
    void locating();

    /**
     * 定位结束
     */
    void locationEnd();

    /**
     * 定位失败
     */
    void locationFailed();
}
