package com.huawei.petalpay.usercommon.base.listener;

/**
 * Protocol click callback
 */
public interface ClickCallBackListener {
    /**
     * Protocol 1 click callback.
     */
    void performOneProtocolClick(String url);

    /**
     * Protocol 2 click callback.
     */
    void performTwoProtocolClick(String url);

    /**
     * Protocol 3 click callback.
     */
    void performThreeProtocolClick(String url);
}
