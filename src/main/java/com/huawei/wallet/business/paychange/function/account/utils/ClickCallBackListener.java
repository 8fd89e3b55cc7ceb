/*
 * Receives a click on the first, second or third protocol link, together with the clicked text.
 */
package com.huawei.wallet.business.paychange.function.account.utils;

/**
 * 点击事件接口
 *
 */
public interface ClickCallBackListener {
    void performOneProtocolClick(String oneContent);

    void performTwoProtocolClick(String oneContent);

    void performThreeProtocolClick(String oneContent);
}
