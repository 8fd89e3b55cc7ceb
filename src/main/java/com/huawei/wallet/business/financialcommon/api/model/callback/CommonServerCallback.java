/*
 * Receives the outcome of a server call: `onSuccess` gets a response typed as a `BaseResponse`
 * subclass, and `onError` gets the error details.
 */
package com.huawei.wallet.business.financialcommon.api.model.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public interface CommonServerCallback<Response extends BaseResponse> {
    void onSuccess(Response response);

    void onError(ErrorInfo errorInfo);
}
