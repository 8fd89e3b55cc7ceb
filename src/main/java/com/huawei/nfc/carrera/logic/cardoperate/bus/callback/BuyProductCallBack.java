/*
 * Reports a product purchase outcome as two integers and an ErrorInfo, through
 * TransferTrafficBaseCallback.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface BuyProductCallBack extends TransferTrafficBaseCallback
{
  void onBuyProductResult(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo);
}
