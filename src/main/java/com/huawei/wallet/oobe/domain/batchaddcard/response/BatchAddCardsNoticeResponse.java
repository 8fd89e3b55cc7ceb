/*
 * Carries the result of the notice call: the inherited returnCode, which readErrorResponse sets,
 * plus an ErrorInfo exposed through a getter and setter.
 */
package com.huawei.wallet.oobe.domain.batchaddcard.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class BatchAddCardsNoticeResponse extends CardServerBaseResponse {
    public ErrorInfo errorInfo;

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
