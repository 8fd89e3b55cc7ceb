/*
 * Hands the whole CheckRefundCardConditionResponse to the implementer, which reads the refund
 * condition result from that object.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CheckRefundCardConditionResponse;

public abstract interface CheckRefundCardConditionCallBack
{
  public abstract void onRefundConditionChecked(
      CheckRefundCardConditionResponse paramCheckRefundCardConditionResponse);
}
