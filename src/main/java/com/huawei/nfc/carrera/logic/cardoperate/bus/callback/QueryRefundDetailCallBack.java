/*
 * Reports refund details as an int and a RefundDetails object. CODE_1991 is its one declared code.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundDetails;

public abstract interface QueryRefundDetailCallBack
  extends TransferTrafficBaseCallback
{
  public static final int CODE_1991 = 1991;

  public abstract void onRefundDetailResult(int paramInt, RefundDetails paramRefundDetails);
}
