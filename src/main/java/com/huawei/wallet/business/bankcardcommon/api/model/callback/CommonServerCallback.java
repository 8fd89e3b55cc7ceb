/*
 * Generic callback for a server call: onSuccess receives the typed response, and onError receives
 * an ErrorInfo for a failure.
 */
package com.huawei.wallet.business.bankcardcommon.api.model.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseResponse;

public abstract interface CommonServerCallback<Response extends BaseResponse>
{
  public abstract void onSuccess(Response response);

  public abstract void onError(ErrorInfo errorInfo);
}
