package com.huawei.wallet.business.huaweicard.base.common;

/**
 * 点击回调接口
 */
public interface ClickCallBackListener {
    /**
     * 第一个协议点击回调
     */
    void performOneProtocolClick(String source);

    /**
     * 第二个协议点击回调
     */
    void performTwoProtocolClick(String source);

    /**
     * 第三个协议点击回调
     */
    void performThreeProtocolClick(String source);
}
