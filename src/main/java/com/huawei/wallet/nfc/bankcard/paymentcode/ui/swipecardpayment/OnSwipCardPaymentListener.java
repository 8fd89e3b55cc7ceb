/*
 * Payment view callbacks: start a payment request, handing over the listener that receives its
 * result, and report taps on the channel switch.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment;

public interface OnSwipCardPaymentListener {

    /**
     * 当调用支付请求时回调,需要在回调中处理支付数据请求
     *
     * @param listener 支付处理结果回调
     */
    void onRequestStart(OnPaymentHandleResultListener listener);

    /**
     * 换卡入口的点击回调
     */
    void onChannelClick();
}
