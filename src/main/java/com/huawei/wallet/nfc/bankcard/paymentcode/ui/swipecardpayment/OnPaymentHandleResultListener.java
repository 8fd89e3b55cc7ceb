package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment;

import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPayResultResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;

/**
 * Receives the outcome of a payment request started through
 * OnSwipCardPaymentListener.onRequestStart. There is one method per route: the Alipay result, the
 * Alipay code request and the UnionPay request.
 */
public interface OnPaymentHandleResultListener {

    /**
     * AliPayment 处理结果
     *
     * @param result {@link AliPayResultResponse}
     */
    void onAliPayReuslt(AliPayResultResponse result);

    /**
     * SwipeCardPayment 处理结果
     *
     * @param response {@link AliPaymentCodeResponse}
     */
    void onAlipayRequestResult(AliPaymentCodeResponse response);

    /**
     * 银联支付请求结果回调
     *
     * @param resultCode 结果码
     * @param respCode 响应码
     * @param transLogNo 交易流水号
     */
    void onUnionPayRequestResult(int resultCode, String respCode, String transLogNo);
}
