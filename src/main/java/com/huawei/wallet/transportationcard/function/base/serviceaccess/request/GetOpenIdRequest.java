/*
 * Carries one issuer id for CardServerBaseRequest. The only constructor takes it, accepts null,
 * and setIssuerId can replace it later.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetOpenIdRequest extends CardServerBaseRequest {
    public String issuerId;

    public GetOpenIdRequest(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
