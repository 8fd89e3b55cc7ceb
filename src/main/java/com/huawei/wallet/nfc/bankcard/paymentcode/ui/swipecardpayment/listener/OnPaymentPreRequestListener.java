package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.listener;

/**
 * 接口请求回调
 */
public interface OnPaymentPreRequestListener extends OnPaymentRequestListener {
}
