/*
 * Contract between the coin payment screen and its presenter: querying and choosing the pay type,
 * creating and confirming orders, polling for results, the pre-pay support check, and release on
 * detach.
 */
package com.huawei.wallet.business.paychange.function.inapppay.presenter;

import android.os.Bundle;

public interface ICoinPayPresenter {

    /**
     * 查询支付方式
     */
    void queryPayType();

    /**
     * 设置支付方式
     *
     * @param payType 支付方式
     * @param bindId  绑定ID
     */
    void setPayType(final String payType, final String bindId);

    void startQueryPayResult();

    /**
     * 创建支付订单
     *
     * @param payBundle 支付参数，可为空
     */
    void createPayOrder(final Bundle payBundle);


    void confirmPay(final String passKey, final String password,
                    final String pushToken, final String paymentToken);

    /**
     * 检查是否支持支付
     */
    void checkPrePay();

    void onDetach();

}
