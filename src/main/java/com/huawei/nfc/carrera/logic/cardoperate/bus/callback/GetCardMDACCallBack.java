/*
 * Receives a card MDAC result as a code, a description and error info; GetCardMDACResultHandler
 * always passes null error info.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface GetCardMDACCallBack
  extends TransferTrafficBaseCallback
{
  public abstract void onGetCardMDACResult(int paramInt, String paramString, ErrorInfo paramErrorInfo);
}
