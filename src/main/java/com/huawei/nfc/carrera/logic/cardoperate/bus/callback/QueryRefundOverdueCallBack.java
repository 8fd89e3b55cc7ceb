/*
 * Reports a refund overdue query as an int and a RefundOverdue object, through
 * TransferTrafficBaseCallback.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundOverdue;

public abstract interface QueryRefundOverdueCallBack
  extends TransferTrafficBaseCallback
{
  public abstract void onRefundOverdueResult(int paramInt, RefundOverdue paramRefundOverdue);
}
