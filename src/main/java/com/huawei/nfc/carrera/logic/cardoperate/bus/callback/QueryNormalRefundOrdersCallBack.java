/*
 * Reports a refund order query as two ints, a QueryRefundOrders list and an ErrorInfo. Unlike
 * QueryRefundOrdersCallback, it extends no base type.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.QueryRefundOrders;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public abstract interface QueryNormalRefundOrdersCallBack
{
  public abstract void onNormalRefundOrdersResult(int paramInt1, int paramInt2,
      List<QueryRefundOrders> paramList, ErrorInfo paramErrorInfo);
}
