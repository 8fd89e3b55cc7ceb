/*
 * Callback that receives an int result plus an ErrorInfo, and inherits the BaseCallback result
 * codes.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface OpenAccessCallback
  extends BaseCallback {
    public abstract void openAccessCardCallback(int result, ErrorInfo errorInfo);
}
