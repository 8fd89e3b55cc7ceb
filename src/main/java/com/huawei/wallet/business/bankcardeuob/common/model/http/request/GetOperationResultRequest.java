package com.huawei.wallet.business.bankcardeuob.common.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks for the result of one bank authorisation operation, by its request id.
 */
@KeepNotProguard
public class GetOperationResultRequest extends CardServerBaseRequest {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
