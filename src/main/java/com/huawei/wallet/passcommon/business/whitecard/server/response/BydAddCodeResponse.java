/*
 * Response holding an ErrorInfo on top of the fields inherited from CardServerBaseResponse.
 * getErrorInfo returns exactly what setErrorInfo last stored, or null if it was never set.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class BydAddCodeResponse extends CardServerBaseResponse {
    public ErrorInfo errorInfo;

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
