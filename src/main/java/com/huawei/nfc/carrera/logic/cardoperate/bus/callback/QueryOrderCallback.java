/*
 * Returns an order query result in one call, as two ints, a RefundOrder list and an ErrorInfo.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public abstract interface QueryOrderCallback
  extends TrafficCardBaseCallback
{
  public abstract void onOrdersResult(int paramInt1, int paramInt2,
      List<RefundOrder> paramList, ErrorInfo paramErrorInfo);
}
