/*
 * Returns refund orders as two ints, a RefundOrderNew list and an ErrorInfo. Unlike
 * QueryNormalRefundOrdersCallBack, it extends TrafficCardBaseCallback.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RefundOrderNew;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public abstract interface QueryRefundOrdersCallback
  extends TrafficCardBaseCallback
{
  public abstract void onRefundOrdersResult(int paramInt1, int paramInt2,
      List<RefundOrderNew> paramList, ErrorInfo paramErrorInfo);
}
