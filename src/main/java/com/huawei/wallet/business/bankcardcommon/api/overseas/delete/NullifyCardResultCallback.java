/*
 * Callback contract for receiving a card nullify result code and its error info.
 */
package com.huawei.wallet.business.bankcardcommon.api.overseas.delete;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface NullifyCardResultCallback {
    void nullifyResultCallback(int result, ErrorInfo errorInfo);
}
