/*
 * Reports an order query as two ints, a QueryOrder list and an ErrorInfo. This interface extends
 * no base callback type.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;

import java.util.List;

public abstract interface QueryNormalOrderCallBack
{
  public abstract void onNormalOrdersResult(int paramInt1, int paramInt2,
      List<QueryOrder> paramList, ErrorInfo paramErrorInfo);
}
