/*
 * Callback with one method for each Alipay response type: the payment-code response and the
 * pay-result response.
 */
package com.huawei.nfc.carrera.ui.swipe;

import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPayResultResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;

public abstract interface OnAlipayReuqestListener
{
  public abstract void onAlipayPayResult(AliPayResultResponse response);

  public abstract void onAlipayRequestResult(AliPaymentCodeResponse response);
}
