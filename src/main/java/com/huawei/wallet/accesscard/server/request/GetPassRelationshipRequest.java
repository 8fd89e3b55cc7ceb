package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * Asks which passes were made from an original pass.
 */
public class GetPassRelationshipRequest extends CardServerBaseRequest {
    private final String originPassType;

    private final String originPassId;

    public GetPassRelationshipRequest(String originPassType, String originPassId) {
        this.originPassType = originPassType;
        this.originPassId = originPassId;
    }

    public String getOriginPassType() {
        return originPassType;
    }

    public String getOriginPassId() {
        return originPassId;
    }
}
